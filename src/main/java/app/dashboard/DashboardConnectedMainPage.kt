/*
 * Builds the connected dashboard screen as a two-item lazy list: a fading header with the line's
 * status, then a dashboard section whose modules depend on the line type, roaming status and
 * feature flags. View models are created per line identifier and read through lifecycle-aware
 * state collection. The measured header height is shared state: the header item writes it, and
 * both the header fade and the post-fling snap read it. A nested scroll connection snaps a partly
 * hidden header fully open or closed and reports the same move through snapListener. A separate
 * effect tells the top bar controller whether to show the current line number.
 */
package app.dashboard

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import dashboard.boutiqueModule
import app.loading.LoadState
import app.dashboard.conso.DashboardConsoModule
import app.dashboard.conso.DashboardConsoViewModel
import app.dashboard.conso.DashboardFacturesModule
import app.dashboard.conso.DashboardConsoFactureFixeModule
import dashboard.connected.DashboardContentColumnHeader
import dashboard.connected.DashboardPageDataLocal
import dashboard.connected.getToolbarHeightPx
import flavor.FeatureFlags
import dashboard.fixe.DashboardFixeModule
import memento.MementoEvent
import memento.DashboardMementoModule
import memento.MementoViewModel
import app.activation5.LineType
import app.dashboard.mobile.DashboardMobileModule
import dashboard2.DashboardArrowPagerModule
import app.roaming.ui.DashboardRoamingModule
import app.roaming.ui.LoadingRoamingModule
import app.roaming.ui.RoamingDashboardViewModel
import dashboard.shortcut.DashboardShortcutModule
import dashboard4.DashboardModuleCard
import dashboard4.LocalController
import app.theme.Spacing
import app.navigation2.navigationKey
import dashboard.shortcut.DashboardShortcutModuleData
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

/**
 * Callers supply every navigation callback, and this composable only routes clicks to them;
 * snapListener is suspended alongside the list animation, so it can run its own animation of the
 * matching length.
 */
@Composable
fun DashboardConnectedMainPage(
    onLinkClicked: (url: String) -> Unit,
    onClickOnShortcut: (DashboardShortcutModuleData.ShortcutViewData) -> Unit,
    browserDefaultClickListener: (url: String) -> Unit,
    browserWithoutAuthenticationClickListener: (url: String) -> Unit,
    snapListener: suspend (offset: Float) -> Unit,
    onDashboardLoaded: () -> Unit
) {
    val coroutineScope = rememberCoroutineScope()
    val lazyListState = rememberLazyListState()
    // Holds 0 until the header item is first measured by onSizeChanged; every header-relative
    // calculation below reads this value.
    var headerHeight by remember { mutableStateOf(0f) }
    // Never reassigned here, so the snap in onPostFling runs whenever its position checks pass.
    val fractionResetInProgress by remember { mutableStateOf(true) }
    // Used only as the snap target in the redesign; otherwise the measured header height is used.
    val headerTopOffsetPx = getToolbarHeightPx()
    val session = DashboardPageDataLocal.local.current
    val topBarController = LocalController.current
    // Despite its name, this holds Spacing.spacingMedium converted to pixels, and it serves as the
    // gap left above the dashboard item after a snap.
    val toolbarHeightPx = with(LocalDensity.current) { Spacing.spacingMedium.toPx() }

    // The roaming view model exists only for roaming standard or pro mobile lines; the same
    // condition is repeated in both list items so that they never reach for a null model in the
    // roaming branch.
    val roamingViewModel = if (session.isRoaming &&
        session.typeLigne in listOf(LineType.MobileLine.MobileStandard, LineType.MobileLine.MobilePro)
    ) {
        // The local data read here is the same session object read above, wrapped as the view
        // model's parameters.
        val params = RoamingDashboardViewModel.ViewModelParams(DashboardPageDataLocal.local.current)
        val sessionId = DashboardPageDataLocal.local.current.ligneIdentifier
        // One view model instance per session
        val key = "${RoamingDashboardViewModel::class.qualifiedName}-$sessionId"
        val owner = checkNotNull(LocalViewModelStoreOwner.current) {
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
        }
        // Starts from the owner's default creation extras when it has any, then adds the
        // parameters under navigationKey so the view model receives them at creation; with a null
        // factory, viewModel falls back to the owner's default factory.
        val extras = MutableCreationExtras(
            if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras
            else CreationExtras.Empty
        )
        extras[navigationKey] = params
        viewModel(RoamingDashboardViewModel::class, owner, key, null, extras)
    } else {
        null
    }
    // Null for every non-roaming line, which the roaming branches below treat as no state yet.
    val roamingState = roamingViewModel?.dashboardState?.collectAsStateWithLifecycle()

    // Unlike the roaming model, this one is created for every line, because the header's memento
    // module and its event flow need it whenever the line is not roaming.
    val connectedViewModel = run {
        val params = MementoViewModel.ViewModelParams(DashboardPageDataLocal.local.current)
        val sessionId = DashboardPageDataLocal.local.current.ligneIdentifier
        // One view model instance per session
        val key = "${MementoViewModel::class.qualifiedName}-$sessionId"
        val owner = checkNotNull(LocalViewModelStoreOwner.current) {
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
        }
        val extras = MutableCreationExtras(
            if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras
            else CreationExtras.Empty
        )
        extras[navigationKey] = params
        viewModel(MementoViewModel::class, owner, key, null, extras)
    }

    // Collection pauses while the lifecycle is below STARTED, so these values can lag while the
    // screen is in the background.
    val uiState by connectedViewModel.mementoState.collectAsStateWithLifecycle()
    val shortcutRecyclorState by
        connectedViewModel.uiStateFlow.collectAsStateWithLifecycle()

    val nestedScrollCallback = object : NestedScrollConnection {
        // Acts only when a fling has ended with the first item on screen and scrolled by less than
        // the header height; the height test also keeps the division below from running before the
        // header is measured, while headerHeight is still 0.
        override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
            if (lazyListState.firstVisibleItemIndex == 0 &&
                lazyListState.firstVisibleItemScrollOffset < headerHeight &&
                !lazyListState.isScrollInProgress) {
                // Share of the header that is hidden, for example an offset of 250 px on a 400 px
                // header gives 0.625.
                val scrollFraction = lazyListState.firstVisibleItemScrollOffset /
                        headerHeight

                if (fractionResetInProgress) {
                    // The list animation and snapListener are launched as sibling coroutines, so
                    // they run at the same time instead of one after the other.
                    coroutineScope.launch {
                        // Snap to the closest end depending on how much of the header is hidden
                        if (scrollFraction > 0.5f) {
                            launch {
                                // Scrolls so that the dashboard item leads the list, and the
                                // negative offset stops it spacingMedium short of the top.
                                lazyListState.animateScrollToItem(1, -toolbarHeightPx.roundToInt())
                            }
                            launch {
                                // A negative offset tells the listener the header is now hidden;
                                // the redesign uses the toolbar height and the older layout uses
                                // the measured header height.
                                snapListener(-(if (FeatureFlags.isRedesignEnabled()) headerTopOffsetPx else headerHeight))
                            }
                        } else {
                            launch { lazyListState.animateScrollToItem(0) }
                            launch { snapListener(0f) }
                        }
                    }
                }
            }
            // The default implementation consumes no velocity, so the fling is left to the parent
            // as it was before this connection.
            return super.onPostFling(consumed, available)
        }
    }

    LazyColumn(modifier = Modifier
        .nestedScroll(nestedScrollCallback)
        .fillMaxSize(),
        state = lazyListState,
        horizontalAlignment = Alignment.CenterHorizontally) {
        // Header item (not sticky)
        item(contentType = "HEADER") {
            // derivedStateOf tracks both the scroll offset and headerHeight, so the alpha updates
            // when either changes.
            val fadeFraction by remember {
                derivedStateOf {
                    // The header reaches zero alpha after three quarters of its height has
                    // scrolled away, for example with a 400 px header an offset of 150 gives 0.5
                    // and an offset of 300 gives 0.
                    1 - lazyListState.firstVisibleItemScrollOffset / (3 * headerHeight / 4)
                }
            }
            // onSizeChanged comes before alpha so that the height is measured on the header
            // content itself.
            Column(
                Modifier
                    .onSizeChanged { size ->
                        headerHeight = size.height.toFloat()
                    }
                    .alpha(fadeFraction),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                DashboardContentColumnHeader()
                if (session.isRoaming &&
                    session.typeLigne in listOf(LineType.MobileLine.MobileStandard, LineType.MobileLine.MobilePro)
                ) {
                    Spacer(modifier = Modifier.height(Spacing.spacingMedium))
                    // Each new roaming state value crossfades into the next; the value is null
                    // until the roaming state has been collected.
                    Crossfade(roamingState?.value, label = "roaming memento") { roamingUiModel ->
                        DashboardConnectedMainPageSingletons.statusLambda(roamingUiModel)
                    }
                    Spacer(modifier = Modifier.height(Spacing.spacingMedium))
                } else {
                    DashboardMementoModule(
                        Modifier.padding(top = Spacing.spacingMedium),
                        uiState,
                        shortcutRecyclorState,
                        connectedViewModel::onMementoAction,
                        connectedViewModel::onMementoDisplayed
                    )
                    // Keyed on Unit, so collection starts once when this branch enters composition
                    // and stops when the header item leaves it; only DeeplinkKeys events are
                    // handled, by opening their link.
                    LaunchedEffect(Unit) {
                        connectedViewModel.eventFlow.collect { event ->
                            when (event) {
                                is MementoEvent.DeeplinkKeys -> onLinkClicked(event.link)
                            }
                        }
                    }
                }
            }
        }


        // ---------- DASHBOARD SECTION ----------
        item(contentType = "DASHBOARD") {
            if (session.isRoaming &&
                session.typeLigne in listOf(LineType.MobileLine.MobileStandard, LineType.MobileLine.MobilePro)
            ) {
                // The same roaming state drives this crossfade and the one in the header, so both
                // items switch together.
                Crossfade(roamingState?.value, label = "roaming cross fade") { roamingUiModel ->
                    when (roamingUiModel?.state) {
                        LoadState.LOADED -> {
                            // Repeats the null checks so that both roaming values can be used
                            // directly, although the branch condition already implies them.
                            if (roamingState != null && roamingViewModel != null) {
                                DashboardRoamingModule(
                                    roamingState.value,
                                    { onLinkClicked("/conso/roaming/tarifs") },
                                    roamingViewModel::navigateToFactures,
                                    roamingViewModel::navigateToConso,
                                    roamingViewModel::refreshOptions,
                                    onLinkClicked
                                )
                            }
                        }
                        // On error, a generic card replaces the roaming module.
                        LoadState.ERROR -> DashboardModuleCard(null, content = DashboardConnectedMainPageSingletons.cardTextLambda)
                        // A null model or state counts as loading, which covers the time before
                        // the first value arrives.
                        LoadState.LOADING, null -> {
                            LoadingRoamingModule()
                            Spacer(modifier = Modifier.height(Spacing.spacingMedium))
                        }
                    }
                }
            } else {
                // Fixed lines get their module here; with the redesign, the mobile module follows
                // it directly.
                if (session.typeLigne is LineType.FixedLine) {
                    Spacer(modifier = Modifier.height(Spacing.spacingMedium))
                    DashboardFixeModule(onClick = onLinkClicked)
                }
                if (session.typeLigne is LineType.FixedLine && FeatureFlags.isRedesignEnabled()) {
                    Spacer(modifier = Modifier.height(Spacing.spacingMedium))
                    DashboardMobileModule(onClick = { onLinkClicked(it) })
                }
                // Created inside the dashboard item and keyed by line identifier;
                // onDashboardLoaded is passed in the parameters so the view model can report
                // loading itself.
                val consumptionViewModel = run {
                    val params = DashboardConsoViewModel.ViewModelParams(session, onDashboardLoaded)
                    val sessionId = DashboardPageDataLocal.local.current.ligneIdentifier
                    // One view model instance per session
                    val key = "${DashboardConsoViewModel::class.qualifiedName}-$sessionId"
                    val owner = checkNotNull(LocalViewModelStoreOwner.current) {
                        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
                    }
                    val extras = MutableCreationExtras(
                        if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras
                        else CreationExtras.Empty
                    )
                    extras[navigationKey] = params
                    viewModel(DashboardConsoViewModel::class, owner, key, null, extras)
                }
                // All three flows are collected for every non-roaming line type, although each
                // branch below reads only the one or two it renders.
                val consoState by consumptionViewModel.consoUiState.collectAsStateWithLifecycle()
                val facturesState by consumptionViewModel.factureUiState.collectAsStateWithLifecycle()
                val fixedLineState by consumptionViewModel.horsForfaitUiState.collectAsStateWithLifecycle()
                Spacer(modifier = Modifier.height(Spacing.spacingMedium))
                // Standard, pro, data-only and 4G box lines show consumption and invoices, prepaid
                // lines show consumption only, fixed lines show a combined module, and any other
                // type shows nothing here.
                when (session.typeLigne) {
                    LineType.MobileLine.MobileStandard,
                    LineType.MobileLine.MobilePro,
                    LineType.MobileLine.MobileDataOnly,
                    LineType.MobileLine.MobileBox4G -> {
                        DashboardConsoModule(consoState, onClick = consumptionViewModel::openConsoPage)
                        Spacer(modifier = Modifier.height(Spacing.spacingMedium))
                        DashboardFacturesModule(
                            facturesState,
                            Modifier.fillMaxWidth(),
                            consumptionViewModel::openFacturesPage
                        )
                    }
                    is LineType.MobileLine.MobilePrepaid -> {
                        DashboardConsoModule(consoState, onClick = consumptionViewModel::openConsoPage)
                    }
                    is LineType.FixedLine -> {
                        DashboardConsoFactureFixeModule(
                            fixedLineState,
                            consumptionViewModel::openConsoPage,
                            consumptionViewModel::openFacturesPage
                        )
                    }
                    else -> {}
                }
            }
            // With the redesign, voice mobile lines get the mobile module above the quick access
            // pager; without it, they get the module below the pager at the later check.
            if (session.typeLigne in listOf(
                    LineType.MobileLine.MobileStandard,
                    LineType.MobileLine.MobilePro,
                    LineType.MobileLine.MobilePrepaid
                ) && FeatureFlags.isRedesignEnabled()
            ) {
                Spacer(modifier = Modifier.height(Spacing.spacingMedium))
                DashboardMobileModule(onClick = { onLinkClicked(it) })
            }
            // The extra bottom spacing applies only to Postpaid, Business and Prepaid lines. Their
            // mobile module shows above this section with the redesign, right after it without.
            val quickAccessModifier = if (FeatureFlags.isSpacerEnabled) {
                Modifier.padding(
                    top = Spacing.spacingMedium,
                    bottom = if (session.typeLigne in listOf(
                            LineType.MobileLine.MobileStandard,
                            LineType.MobileLine.MobilePro,
                            LineType.MobileLine.MobilePrepaid
                        )
                    ) Spacing.spacingMedium else 0.dp
                )
            } else {
                Modifier
            }
            // Items whose action is null or blank do nothing when clicked.
            DashboardArrowPagerModule(quickAccessModifier) { item ->
                val link = item.item.action
                if (!link.isNullOrBlank()) {
                    onLinkClicked(link)
                }
            }
            if (session.typeLigne in listOf(
                    LineType.MobileLine.MobileStandard,
                    LineType.MobileLine.MobilePro,
                    LineType.MobileLine.MobilePrepaid
                ) && !FeatureFlags.isRedesignEnabled()
            ) {
                // Only one of this call and the redesign call above runs for a given flag value,
                // so the module never appears twice.
                DashboardMobileModule(onClick = onLinkClicked)
                Spacer(modifier = Modifier.height(Spacing.spacingMedium))
            }
            // The shortcut and boutique modules close the section for every line type, roaming
            // included.
            DashboardShortcutModule(clickListener = onClickOnShortcut)
            boutiqueModule(
                onLinkClicked,
                browserDefaultClickListener,
                browserWithoutAuthenticationClickListener
            )
        }
    }
    // snapshotFlow emits only when the boolean changes, so the controller is called once per
    // crossing of the first item rather than on every scroll frame.
    LaunchedEffect(Unit) {
        // Shows the current line in the top bar once the first item is no longer visible
        snapshotFlow { lazyListState.firstVisibleItemIndex == 0 }
            .collect { atTop ->
                val currentLine = session.headerData.numero
                // Passing null hides the line while the header is visible; otherwise the line
                // number from the session's header data is shown.
                topBarController.onLineChanged(if (atTop) null else currentLine, true)
            }
    }
}
