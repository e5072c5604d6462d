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
import app.browser.BrowserLinks
import app.common.LoadingStatus
import app.consumption.ConsoModule
import app.consumption.ConsumptionViewModel
import app.consumption.FacturesModule
import app.consumption.FixedLineModule
import app.core.HeaderTopSpace
import app.core.LocalSession
import app.core.headerTopOffset
import app.features.isRedesignEnabled
import app.features.isServicesSpacingEnabled
import app.fixedline.FixedLineNotice
import app.memento.MementoEvent
import app.memento.MementoSection
import memento.MementoViewModel
import app.model.OfferType
import app.offers.OffersSection
import app.promo.PromoBanner
import app.quickaccess.QuickAccessSection
import app.roaming.RoamingDashboard
import app.roaming.RoamingDashboardPlaceholder
import app.roaming.RoamingMementoBanner
import app.roaming.RoamingViewModel
import app.shortcuts.ShortcutsSection
import app.ui.common.ErrorCard
import app.ui.common.LocalTopBarController
import app.theme.Spacing
import app.viewmodel.ViewModelParamsKey
import dashboard.shortcut.DashboardShortcutModuleData
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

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
    // Stays 0 until the header item is first measured through onSizeChanged.
    var headerHeight by remember { mutableStateOf(0f) }
    val fractionResetInProgress by remember { mutableStateOf(true) }
    val headerTopOffsetPx = headerTopOffset()
    val session = LocalSession.current
    val topBarController = LocalTopBarController.current
    val toolbarHeightPx = with(LocalDensity.current) { Spacing.medium.toPx() }

    // Only roaming Postpaid or Business lines get a RoamingViewModel. For every other line both it
    // and roamingState are null, and the same condition guards every use of them below.
    val roamingViewModel = if (session.isRoaming &&
        session.account.currentLine.offerType in listOf(OfferType.Mobile.Postpaid, OfferType.Mobile.Business)
    ) {
        val params = RoamingViewModel.Params(LocalSession.current)
        val sessionId = LocalSession.current.id
        // One view model instance per session
        val key = "${RoamingViewModel::class.qualifiedName}-$sessionId"
        // Throws IllegalStateException when no owner is provided, instead of creating an unscoped
        // view model.
        val owner = checkNotNull(LocalViewModelStoreOwner.current) {
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
        }
        // Starts from the owner's default creation extras when it has them, then adds the params,
        // so the default factory still receives its usual extras.
        val extras = MutableCreationExtras(
            if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras
            else CreationExtras.Empty
        )
        extras[ViewModelParamsKey] = params
        viewModel(RoamingViewModel::class, owner, key, null, extras)
    } else {
        null
    }
    // Null whenever roamingViewModel is null.
    val roamingState = roamingViewModel?.getRoamingState()?.collectAsStateWithLifecycle()

    val connectedViewModel = run {
        val params = MementoViewModel.Params(LocalSession.current)
        val sessionId = LocalSession.current.id
        // One view model instance per session
        val key = "${MementoViewModel::class.qualifiedName}-$sessionId"
        val owner = checkNotNull(LocalViewModelStoreOwner.current) {
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
        }
        val extras = MutableCreationExtras(
            if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras
            else CreationExtras.Empty
        )
        extras[ViewModelParamsKey] = params
        viewModel(MementoViewModel::class, owner, key, null, extras)
    }

    val uiState by connectedViewModel.getMementoState().collectAsStateWithLifecycle()
    val shortcutRecyclorState by
        connectedViewModel.getMementoDisplayState().collectAsStateWithLifecycle()

    val nestedScrollCallback = object : NestedScrollConnection {
        override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
            // Snapping runs only after a fling ends with the list still on the header item, part
            // of the header scrolled away, and no scroll in progress. A fully hidden header or a
            // list past the first item is left alone.
            if (lazyListState.firstVisibleItemIndex == 0 &&
                lazyListState.firstVisibleItemScrollOffset < headerHeight &&
                !lazyListState.isScrollInProgress) {
                // Share of the header scrolled away. For example, a 400px header scrolled by 250px
                // gives 0.625, which snaps forward; 150px gives 0.375, which snaps back.
                val scrollFraction = lazyListState.firstVisibleItemScrollOffset /
                        headerHeight

                if (fractionResetInProgress) {
                    // The list animation and the snapListener call are launched as siblings, so
                    // they run in parallel rather than one after the other.
                    coroutineScope.launch {
                        // Snap to the closest end depending on how much of the header is hidden
                        if (scrollFraction > 0.5f) {
                            launch {
                                // Brings the dashboard item to the top, offset by toolbarHeightPx,
                                // so the header ends up hidden.
                                lazyListState.animateScrollToItem(1, -toolbarHeightPx.roundToInt())
                            }
                            launch {
                                // The listener gets a negative offset: the header top offset when
                                // the redesign is enabled, otherwise the full measured header
                                // height.
                                snapListener(-(if (isRedesignEnabled()) headerTopOffsetPx else headerHeight))
                            }
                        } else {
                            // Restores the fully expanded header and reports a zero offset.
                            launch { lazyListState.animateScrollToItem(0) }
                            launch { snapListener(0f) }
                        }
                    }
                }
            }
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
            val fadeFraction by remember {
                derivedStateOf {
                    // The header fades out over the first three quarters of its height. For
                    // example, with a 400px header the fade spans 300px, so a 150px scroll gives
                    // an alpha of 0.5. headerHeight is read from state, so the fraction follows
                    // remeasures.
                    1 - lazyListState.firstVisibleItemScrollOffset / (3 * headerHeight / 4)
                }
            }
            Column(
                Modifier
                    .onSizeChanged { size ->
                        headerHeight = size.height.toFloat()
                    }
                    .alpha(fadeFraction),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                HeaderTopSpace()
                if (session.isRoaming &&
                    session.account.currentLine.offerType in listOf(OfferType.Mobile.Postpaid, OfferType.Mobile.Business)
                ) {
                    Spacer(modifier = Modifier.height(Spacing.medium))
                    Crossfade(roamingState?.value, label = "roaming memento") { roamingUiModel ->
                        RoamingMementoBanner(roamingUiModel)
                    }
                    Spacer(modifier = Modifier.height(Spacing.medium))
                } else {
                    MementoSection(
                        Modifier.padding(top = Spacing.medium),
                        uiState,
                        shortcutRecyclorState,
                        connectedViewModel::onClickOnMemento,
                        connectedViewModel::onMementoDisplayedChanged
                    )
                    // Event collection is tied to the composition of this non-roaming header
                    // branch. It stops when the branch leaves composition and starts again when it
                    // returns.
                    LaunchedEffect(Unit) {
                        connectedViewModel.getMementoEvents().collect { event ->
                            when (event) {
                                is MementoEvent.OpenUrl -> onLinkClicked(event.url)
                            }
                        }
                    }
                }
            }
        }


        // ---------- DASHBOARD SECTION ----------
        item(contentType = "DASHBOARD") {
            if (session.isRoaming &&
                session.account.currentLine.offerType in listOf(OfferType.Mobile.Postpaid, OfferType.Mobile.Business)
            ) {
                Crossfade(roamingState?.value, label = "roaming cross fade") { roamingUiModel ->
                    when (roamingUiModel?.status) {
                        LoadingStatus.LOADED -> {
                            // Smart casts fail on these captured values, so the nulls are checked
                            // again here even though this branch only runs with roaming enabled.
                            if (roamingState != null && roamingViewModel != null) {
                                RoamingDashboard(
                                    roamingState.value,
                                    { onLinkClicked("/conso/roaming/tarifs") },
                                    roamingViewModel::onClickOnFacturesModule,
                                    roamingViewModel::onClickOnConsoModule,
                                    roamingViewModel::onSeeOptionsClick,
                                    onLinkClicked
                                )
                            }
                        }
                        LoadingStatus.ERROR -> ErrorCard(null) {}
                        // A null model, before any roaming state arrives, is shown the same way as
                        // LOADING.
                        LoadingStatus.LOADING, null -> {
                            RoamingDashboardPlaceholder()
                            Spacer(modifier = Modifier.height(Spacing.medium))
                        }
                    }
                }
            } else {
                if (session.offerType is OfferType.Fixed) {
                    Spacer(modifier = Modifier.height(Spacing.medium))
                    FixedLineNotice(onLinkClicked = onLinkClicked)
                }
                if (session.offerType is OfferType.Fixed && isRedesignEnabled()) {
                    Spacer(modifier = Modifier.height(Spacing.medium))
                    PromoBanner(onLinkClicked = { onLinkClicked(it) })
                }
                // Created inside the dashboard item with onDashboardLoaded in its params. The key
                // is per session, so recomposing the item returns the same instance.
                val consumptionViewModel = run {
                    val params = ConsumptionViewModel.Params(session, onDashboardLoaded)
                    val sessionId = LocalSession.current.id
                    // One view model instance per session
                    val key = "${ConsumptionViewModel::class.qualifiedName}-$sessionId"
                    val owner = checkNotNull(LocalViewModelStoreOwner.current) {
                        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
                    }
                    val extras = MutableCreationExtras(
                        if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras
                        else CreationExtras.Empty
                    )
                    extras[ViewModelParamsKey] = params
                    viewModel(ConsumptionViewModel::class, owner, key, null, extras)
                }
                val consoState by consumptionViewModel.getConsoState().collectAsStateWithLifecycle()
                val facturesState by consumptionViewModel.getFacturesState().collectAsStateWithLifecycle()
                val fixedLineState by consumptionViewModel.getFixedLineState().collectAsStateWithLifecycle()
                Spacer(modifier = Modifier.height(Spacing.medium))
                // Postpaid, Business, Data and Standard lines show both consumption and bills.
                // Prepaid lines show consumption only, fixed lines use the combined fixed-line
                // module, and any other offer shows nothing here.
                when (session.offerType) {
                    OfferType.Mobile.Postpaid,
                    OfferType.Mobile.Business,
                    OfferType.Mobile.Data,
                    OfferType.Mobile.Standard -> {
                        ConsoModule(consoState, onClick = consumptionViewModel::onClickOnConsoModule)
                        Spacer(modifier = Modifier.height(Spacing.medium))
                        FacturesModule(
                            facturesState,
                            Modifier.fillMaxWidth(),
                            consumptionViewModel::onClickOnFacturesModule
                        )
                    }
                    is OfferType.Mobile.Prepaid -> {
                        ConsoModule(consoState, onClick = consumptionViewModel::onClickOnConsoModule)
                    }
                    is OfferType.Fixed -> {
                        FixedLineModule(
                            fixedLineState,
                            consumptionViewModel::onClickOnConsoModule,
                            consumptionViewModel::onClickOnFacturesModule
                        )
                    }
                    else -> {}
                }
            }
            if (session.offerType in listOf(
                    OfferType.Mobile.Postpaid,
                    OfferType.Mobile.Business,
                    OfferType.Mobile.Prepaid
                ) && isRedesignEnabled()
            ) {
                Spacer(modifier = Modifier.height(Spacing.medium))
                PromoBanner(onLinkClicked = { onLinkClicked(it) })
            }
            // The extra bottom spacing applies only to Postpaid, Business and Prepaid lines, which
            // show OffersSection right after this section.
            val quickAccessModifier = if (isServicesSpacingEnabled()) {
                Modifier.padding(
                    top = Spacing.medium,
                    bottom = if (session.offerType in listOf(
                            OfferType.Mobile.Postpaid,
                            OfferType.Mobile.Business,
                            OfferType.Mobile.Prepaid
                        )
                    ) Spacing.medium else 0.dp
                )
            } else {
                Modifier
            }
            QuickAccessSection(quickAccessModifier) { item ->
                val link = item.link
                // Items with a null or blank link do nothing on click.
                if (!link.isNullOrBlank()) {
                    onLinkClicked(link)
                }
            }
            if (session.offerType in listOf(
                    OfferType.Mobile.Postpaid,
                    OfferType.Mobile.Business,
                    OfferType.Mobile.Prepaid
                )
            ) {
                OffersSection(onLinkClicked = onLinkClicked)
                Spacer(modifier = Modifier.height(Spacing.medium))
            }
            ShortcutsSection(onClickOnShortcut = onClickOnShortcut)
            BrowserLinks(
                onLinkClicked,
                browserDefaultClickListener,
                browserWithoutAuthenticationClickListener
            )
        }
    }
    // snapshotFlow emits only when the boolean changes, so the top bar is updated once each time
    // the header item enters or leaves the first position. Passing null shows no line while the
    // list is at the top.
    LaunchedEffect(Unit) {
        // Shows the current line in the top bar once the first item is no longer visible
        snapshotFlow { lazyListState.firstVisibleItemIndex == 0 }
            .collect { atTop ->
                val currentLine = session.account.currentLine
                topBarController.showLine(if (atTop) null else currentLine, true)
            }
    }
}
