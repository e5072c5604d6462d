/*
 * Draws a dashboard of several pages as two horizontal pagers, one for the header and one for the
 * content, kept in step, with a collapsing header whose colors and alphas follow the scroll
 * position. Page data comes from DashboardViewModel's uiState.pagesData, and each page's type
 * chooses which page composable is drawn. Effects copy each pager's scroll to the other and
 * rebuild the header data. They also tell the view model and the ScrollController when the page
 * changes, run scroll commands from the controller, and keep the toolbar offset across lifecycle
 * stop and start.
 */
package dashboard.connected

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import app.appointment.slot.UiText
import app.navigation3.LocalPagerIndices
import app.navigation3.PagerIndices
import app.resources.MainActivity
import app.theme.ThemeColors
import app.dashboard.DashboardConnectedMainPage
import app.util2.LocalViewKey
import app.util.findActivity
import app.activation5.isPro
import flavor.FeatureFlags
import dashboard.activation.DashboardActivationPage
import dashboard.connected.DashboardConnectedViewData.DashboardScrollState
import dashboard.homesecurite.DashboardHomeSecuritePage
import dashboard3.DashboardWrongAppPage
import dashboard4.ScrollController
import dashboard4.LocalController
import dashboard.shortcut.DashboardShortcutModuleData
import dashboard.activation.DashboardActivationPageData
import rallebex.RalleBex
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlinx.collections.immutable.toImmutableList

private val LOGGER: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger(object {}.javaClass.enclosingClass)

/**
 * Derived from currentPage plus currentPageOffsetFraction, so page 2 with a fraction of -0.25
 * reads as 1.75, and exactly 2.0 only when the pager rests on page 2.
 */
val PagerState.pageScrollPosition: State<Float>
    get() = derivedStateOf {
        currentPage.toFloat() + currentPageOffsetFraction // Get the scroll position as a Float
    }

// Alpha of a page from the distance between its index and the scroll position
fun pageAlpha(index: Int, position: Float): Float =
    (1 - abs(index - position)).coerceIn(0f..1f)

/**
 * Copies the scroll of primaryPagerState onto secondaryPagerState and reports each new position to
 * onPageScrollChanged. Values that arrive while the primary has no scroll in progress are dropped,
 * so only an active scroll of the primary drives the other pager.
 */
private suspend fun collectPageScroll(secondaryPagerState: PagerState, primaryPagerState: PagerState, onPageScrollChanged: (Float) -> Unit) {
    snapshotFlow { primaryPagerState.pageScrollPosition.value }
        .collect { pos: Float ->
            if (!primaryPagerState.isScrollInProgress) {
                // Skips only this value; the collection keeps running for later positions.
                return@collect
            }
            onPageScrollChanged(pos)
            // The offset is rounded to two decimals before it is copied, for example 0.4567
            // becomes 45.67, rounds to 46, and is applied as 0.46.
            secondaryPagerState.scrollToPage(
                primaryPagerState.currentPage,
                Math.round(primaryPagerState.currentPageOffsetFraction * 100) / 100f
            )
        }
}

/**
 * Hosts the whole connected dashboard; the click callbacks are passed unchanged to
 * DashboardPageTypeSelector for each page.
 */
@Composable
fun DashboardConnectedView(
    onLinkClicked: (url: String) -> Unit,
    onClickOnShortcut: (DashboardShortcutModuleData.ShortcutViewData) -> Unit,
    browserDefaultClickListener: (url: String) -> Unit,
    browserWithoutAuthenticationClickListener: (url: String) -> Unit,
    activationClickListener: (DashboardActivationPageData.ActivationLayoutData.ActivationClickData) -> Unit,
) {
    val context = LocalContext.current
    val viewKey = LocalViewKey.current
    val primary = MaterialTheme.colorScheme.primary
    val inversePrimary = MaterialTheme.colorScheme.inversePrimary
    val scrollController = LocalController.current
    val dashboardViewModel: DashboardViewModel = viewModel()
    val uiState by dashboardViewModel.uiState.collectAsState()
    // Both pager states read their page count from the current pagesData, so they grow and shrink
    // with the list.
    val headerPagerState = rememberPagerState { uiState.pagesData.size }
    val contentPagerState = rememberPagerState { uiState.pagesData.size }
    // Keyed on pagesData, so it is built again whenever the page list changes. Scrolling updates it
    // through updatePageColors.
    var pageItems by remember(uiState.pagesData) {
        // The position is read once, when the list changes, to seed the header data; after that
        // updatePageColors keeps it current.
        val position = contentPagerState.pageScrollPosition.value
        mutableStateOf((uiState.pagesData.mapIndexed { index, dashboardPageData ->
            val (finalPrimary, finalInversePrimary) = if (dashboardPageData.typeLigne.isPro()) {
                ThemeColors.blue to ThemeColors.blue
            } else {
                primary to inversePrimary
            }
            DashboardConnectedHeaderViewData()
                .computeHeaderViewData(
                    currentPage = index,
                    pageOffset = position,
                    isLineDataAvailable = dashboardPageData.headerData.isHeaderShown,
                    currentPrimaryColor = finalPrimary,
                    currentOnPrimaryColor = finalInversePrimary
                )
        }).toImmutableList())
    }
    // Holds the collapsing toolbar offset. The nested scroll connection and the page snap
    // animations move it, and its value is rounded to an Int for the header.
    val offsetAnimatable = remember { Animatable(0f) }
    val scope = rememberCoroutineScope()

    // Builds the same header data as the remembered block above, for every page at the given
    // position. The two mappings must be changed together or the first frame will differ from
    // later ones.
    fun updatePageColors(position: Float) {
        pageItems = (uiState.pagesData.toList().mapIndexed { index: Int, page: DashboardPageData ->
            val (finalPrimary, finalInversePrimary) = if (page.typeLigne.isPro()) {
                ThemeColors.blue to ThemeColors.blue
            } else {
                primary to inversePrimary
            }
            val pageHeaderViewData = DashboardConnectedHeaderViewData()
                .computeHeaderViewData(
                    currentPage = index,
                    pageOffset = position,
                    isLineDataAvailable = page.headerData.isHeaderShown,
                    currentPrimaryColor = finalPrimary,
                    currentOnPrimaryColor = finalInversePrimary
                )
            pageHeaderViewData
        }).toImmutableList()
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                color = if (FeatureFlags.isSwipeEnabled()) {
                    MaterialTheme.colorScheme.background
                } else if (FeatureFlags.isInvertedTheme()) {
                    MaterialTheme.colorScheme.inverseSurface
                } else {
                    MaterialTheme.colorScheme.background
                }
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        CompositionLocalProvider(LocalContentColor provides MaterialTheme.colorScheme.onSurface) {
            DashboardCollapsingHeader(
                uiState.pagesData,
                headerPagerState,
                pageItems,
                offsetAnimatable.value.roundToInt()
            )
            val heightPx = getToolbarHeightPx()
            // When swiping is off the user cannot drag the pager, but code can still move it
            // through scrollToPage and animateScrollToPage.
            HorizontalPager(
                state = contentPagerState,
                modifier = Modifier
                    .nestedScroll(connection = getDashboardToolbarOffsetNestedScrollConnection(offsetAnimatable, heightPx)),
                userScrollEnabled = FeatureFlags.isSwipeEnabled()
            ) { index ->

                CompositionLocalProvider(
                    DashboardPageDataLocal.local provides uiState.pagesData[index],
                    LocalPagerIndices provides PagerIndices(
                        index,
                        contentPagerState.currentPage
                    )
                ) {
                    // The pager count and pageItems both follow pagesData.
                    // Pages without header data are not drawn.
                    if (index < pageItems.size) {
                        // The content alpha comes from the header data for this index, so a page
                        // fades as the scroll position moves away from it.
                        Box(
                            modifier = Modifier
                                .alpha(pageItems[index].pageContentAlpha),
                            contentAlignment = Alignment.TopStart,
                        ) {
                            val page = DashboardPageDataLocal.local.current
                            // Remembered per Animatable so pages get a stable lambda; a page calls
                            // it to animate the toolbar offset to a snap value.
                            val animationListener: suspend (Float) -> Unit = remember(offsetAnimatable) {
                                { value: Float ->
                                    offsetAnimatable.animateTo(value)
                                }
                            }
                            // Opens the pager for the current view key before asking for a
                            // refresh; the lambda is rebuilt only when the key changes.
                            val dashboardLoaded = remember(viewKey) {
                                {
                                    dashboardViewModel.openPager(viewKey)
                                    dashboardViewModel.refresh()
                                }
                            }
                            // Keyed on the page so the lambda captures the ligneIdentifier of the
                            // page it belongs to.
                            val updateHeaderSubtitle = remember(page) {
                                { uiText: UiText ->
                                    dashboardViewModel.onLineText(page.ligneIdentifier, uiText)
                                }
                            }
                            DashboardPageTypeSelector(
                                onLinkClicked = onLinkClicked,
                                onClickOnShortcut = onClickOnShortcut,
                                browserDefaultClickListener = browserDefaultClickListener,
                                browserWithoutAuthenticationClickListener = browserWithoutAuthenticationClickListener,
                                activationClickListener = activationClickListener,
                                snapListener = animationListener,
                                onDashboardLoaded = dashboardLoaded,
                                updateHeaderSubtitle = updateHeaderSubtitle
                            )
                        }
                    }
                }
            }
        }
    }

    // Header-to-content mirroring: a drag on the header moves the content pager and recolors the
    // header.
    LaunchedEffect(key1 = headerPagerState) {
        collectPageScroll(contentPagerState, headerPagerState) { pos: Float ->
            updatePageColors(pos)
        }
    }

    // Content-to-header mirroring, the reverse direction. Each effect acts only while its own
    // pager is scrolling.
    LaunchedEffect(key1 = contentPagerState) {
        collectPageScroll(headerPagerState, contentPagerState) { pos: Float ->
            updatePageColors(pos)
        }
    }

    LaunchedEffect(key1 = contentPagerState) {
        // -1 means no page has been shown yet, so the first showPage call gets false as its second
        // argument and later ones get true.
        var previousPage = -1
        var previousIsScrollInProgress: Boolean? = null

        // Each change in the offset fraction also checks for a page change, so page switches are
        // handled from the same stream.
        snapshotFlow { contentPagerState.currentPageOffsetFraction }
            .collect { scrollPosition ->
                if (contentPagerState.currentPage != previousPage) {
                    val pageData = uiState.pagesData.getOrNull(contentPagerState.currentPage)
                    if (pageData != null) {
                        dashboardViewModel.showPage(
                            pageData,
                            previousPage != -1
                        )
                    }
                    // Set to true only when the new page is Active; a missing page gives false.
                    scrollController.scrollPending = (pageData?.pageType == PageType.Active)
                    previousPage = contentPagerState.currentPage
                    // animateTo throws if another animation on the same Animatable interrupts it;
                    // runCatching keeps that from ending the collection.
                    kotlin.runCatching {
                        offsetAnimatable.animateTo(targetValue = 0f, tween(200))
                    }
                }
                // Any nonzero fraction counts as scrolling; only an exact 0 means the pager has
                // settled.
                val isScrollInProgress = scrollPosition != 0f
                // Starting from null makes the first value always run one branch, so the bottom
                // bar and controller get an initial state.
                if (previousIsScrollInProgress != isScrollInProgress) {
                    previousIsScrollInProgress = isScrollInProgress
                    if (isScrollInProgress) {
                        dashboardViewModel.onBottomBarEvent(DashboardScrollState.Scrolling)
                        scrollController.notifyClosed()
                    } else {
                        // Bounds check, because pagesData may have shrunk since the page index was
                        // last valid.
                        if (uiState.pagesData.size > contentPagerState.currentPage) {
                            dashboardViewModel.onBottomBarEvent(
                                DashboardScrollState.NotScrolling(
                                    destination = uiState.pagesData[contentPagerState.currentPage]
                                )
                            )
                        }
                        scrollController.notifyReset()
                    }
                }
            }
    }

    // Runs once for the life of the composable. uiState is read through its delegate when each
    // command arrives, so the command sees the latest page list.
    LaunchedEffect(Unit) {
        scrollController.commandFlow.collect { command ->
            when (command) {
                is ScrollController.ScrollCommand.ScrollToLine -> {
                    val index = uiState.pagesData.indexOfFirst {
                        it.ligneIdentifier.value == command.line
                    }
                    if (index >= 0) {

                        // The animated path relies on the content pager's own effects to move the
                        // header and notify the view model. The direct path does those steps
                        // itself: it shows the page, moves both pagers in parallel and recolors.
                        if (command.animate) {
                            contentPagerState.animateScrollToPage(index)
                        } else {
                            val page = uiState.pagesData.getOrNull(index)
                            if (page != null) {
                                dashboardViewModel.showPage(page, true)
                            }

                            listOf(
                                async {
                                    contentPagerState.scrollToPage(index)
                                },
                                async {
                                    headerPagerState.scrollToPage(index)
                                }
                            ).awaitAll()
                            // Rebuilds the header data from the position both pagers have just
                            // reached.
                            updatePageColors(contentPagerState.pageScrollPosition.value)
                            updatePageColors(contentPagerState.pageScrollPosition.value)
                        }
                    }
                }

                is ScrollController.ScrollCommand.ScrollToTop -> {
                    // The view model is asked to update its pages using the current page index.
                    dashboardViewModel.updatePages(contentPagerState.currentPage)
                }
            }
        }
    }

    LaunchedEffect(Unit) {
        // Sends one scrollToTop request to the controller when this view enters composition.
        scrollController.scrollToTop()
    }

    val lifecycleOwner = LocalLifecycleOwner.current
    // Saved with rememberSaveable so the toolbar offset survives the view being recreated.
    var sharedWebViewPosition by rememberSaveable { mutableStateOf(0f) }

    // Observe Android Activity Lifecycle
    DisposableEffect(Unit) {
        // Lifecycle addObserver replays events up to the owner's current state, so ON_CREATE is
        // delivered on registration even when the owner was already created.
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_CREATE -> {
                    // The steps below run only when the context resolves to MainActivity;
                    // otherwise ON_CREATE does nothing.
                    val activity = context.findActivity() as? MainActivity
                    if (activity != null) {
                        if (FeatureFlags.isInvertedTheme()) {
                            activity.title = null
                        }
                        dashboardViewModel.updatePages(contentPagerState.currentPage)
                        activity.dismissProgressDialog()
                    }
                }
                Lifecycle.Event.ON_START -> {
                    scope.launch {
                        // snapTo is a suspend call, so it runs in the composition's coroutine
                        // scope; it restores the offset saved at the last stop.
                        offsetAnimatable.snapTo(sharedWebViewPosition)
                    }
                }
                Lifecycle.Event.ON_STOP -> {
                    // Stores the toolbar offset so the next ON_START can put it back.
                    sharedWebViewPosition = offsetAnimatable.value
                }
                else -> {
                    // Ignore other events
                }
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)

        // Removing the observer on dispose stops events from reaching a view that has left
        // composition.
        object : DisposableEffectResult {
            override fun dispose() {
                lifecycleOwner.lifecycle.removeObserver(observer)
            }
        }
    }
}

/**
 * Reads its page from DashboardPageDataLocal rather than from a parameter, so it must be called
 * inside a provider of that local. The page type picks the composable: Active gets the main page
 * with the link, shortcut, browser, snap and loaded callbacks. Activation gets the activation
 * click and subtitle callbacks, and Jarvis gets only the link callback.
 */
@Composable
fun DashboardPageTypeSelector(
    onLinkClicked: (String) -> Unit,
    onClickOnShortcut: (DashboardShortcutModuleData.ShortcutViewData) -> Unit,
    browserDefaultClickListener: (url: String) -> Unit,
    browserWithoutAuthenticationClickListener: (url: String) -> Unit,
    activationClickListener: (DashboardActivationPageData.ActivationLayoutData.ActivationClickData) -> Unit,
    snapListener: suspend (value: Float) -> Unit,
    onDashboardLoaded: () -> Unit,
    updateHeaderSubtitle: (UiText) -> Unit,
) {
    val page = DashboardPageDataLocal.local.current
    when (val type = page.pageType) {
        is PageType.Active -> DashboardConnectedMainPage(
            onLinkClicked = onLinkClicked,
            onClickOnShortcut = onClickOnShortcut,
            browserDefaultClickListener = browserDefaultClickListener,
            browserWithoutAuthenticationClickListener = browserWithoutAuthenticationClickListener,
            snapListener = snapListener,
            onDashboardLoaded = onDashboardLoaded,
        )
        is PageType.WrongApp -> DashboardWrongAppPage(
            data = type,
        )
        is PageType.Resilie -> {
            // For a Resilie page, shows its icon and description resources; a click opens the
            // page's url through onLinkClicked.
            RalleBex(
                icon = type.iconResId,
                messageRes = type.descriptionResId
            ) {
                onLinkClicked(type.url)
            }
        }
        is PageType.Activation -> DashboardActivationPage(
            onClick = activationClickListener,
            updateHeaderSubtitle = updateHeaderSubtitle,
        )

        is PageType.Jarvis -> DashboardHomeSecuritePage(onLinkClicked = onLinkClicked)
    }
}
