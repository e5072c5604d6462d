/*
 * Shows a view model's screens as swipeable pages under a tab row that slides out of view as page
 * content scrolls. SelfcareViewPager owns the shared state: the measured toolbar height, the
 * toolbar's vertical offset in pixels and its focus flag. Scrolling inside each page's Column
 * moves that offset through the connection from getToolbarOffsetNestedScrollConnection, and the
 * Toolbar's offset modifier reads it. Page changes flow from the pager state through a snapshot
 * flow into the view model and reset the offset to zero. Each page gets top padding equal to the
 * toolbar height and a PagerIndices value through composition locals.
 */
package app.navigation3

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Tab
import androidx.compose.material3.TabPosition
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.lerp
import androidx.compose.ui.zIndex
import config.usesBrandColors
import config.usesMaterialColors
import app.theme.ThemeRoleColors
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.compose.state.getLocal
import resources.R
import app.theme.Spacing
import util.unsupported
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Reading this outside a provider throws NotImplementedError; SelfcareViewPager provides a value
 * for each page.
 */
public val LocalPagerIndices: ProvidableCompositionLocal<PagerIndices> =
    compositionLocalOf { throw NotImplementedError("LocalPagerIndices was accessed before initialized") }

@Composable
public fun SelfcareViewPager(
    viewModel: ScreenViewModel,
    arguments: Map<String, Any?> = emptyMap(),
    screenContent: @Composable (Any?) -> Unit,
) {
    // Stays 0 until onSizeChanged reports the toolbar's measured height, and stays 0 when the
    // toolbar is not shown; while 0, the offset is clamped to 0 and pages get no top padding.
    var toolbarHeight by remember { mutableIntStateOf(0) }
    // Offset in pixels, kept within -toolbarHeight..0, where 0 means the toolbar is fully visible.
    val toolbarOffsetHeightPx = remember { mutableFloatStateOf(0f) }
    var isToolbarFocused by remember { mutableStateOf(false) }
    // The connection is recreated whenever toolbarHeight changes, so its clamp always uses the
    // latest measured height.
    val nestedScrollConnection =
        getToolbarOffsetNestedScrollConnection(toolbarOffsetHeightPx, toolbarHeight.toFloat())
    // initialPage is read from the view model only when the state is first created; the page count
    // follows tabs.size.
    val pagerState = rememberPagerState(initialPage = viewModel.currentIndex) { viewModel.tabs.size }

    // Runs again only when the arguments map changes.
    LaunchedEffect(arguments) {
        viewModel.setArguments(arguments)
    }
    // snapshotFlow emits the starting page and then each distinct change; every emission selects
    // that screen and brings the toolbar back into view.
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.currentPage }
            .collect(PageIndexCollector(viewModel, toolbarOffsetHeightPx))
    }
    // Bring the toolbar fully back into view once it gains focus.
    LaunchedEffect(isToolbarFocused) {
        // Only gaining focus acts; losing focus leaves the offset where it is.
        if (isToolbarFocused) {
            toolbarOffsetHeightPx.floatValue = 0f
        }
    }
    // collectLatest cancels handling of an earlier event as soon as a newer one arrives.
    LaunchedEffect(viewModel) {
        viewModel.eventFlow.collectLatest { event ->
            unsupported(event)
        }
    }

    Box {
        // With one tab or none, no toolbar is drawn, so its height stays 0.
        if (viewModel.tabs.size > 1) {
            Toolbar(
                modifier = Modifier
                    .onSizeChanged { toolbarHeight = it.height }
                    .onFocusChanged { isToolbarFocused = it.isFocused }
                    .offset { IntOffset(x = 0, y = toolbarOffsetHeightPx.floatValue.roundToInt()) }
                    .zIndex(2f),
                pagerState = pagerState,
                tabs = viewModel.tabs,
            )
        }
        // The toolbar's higher zIndex keeps it drawn over the pages; one neighbouring page on each
        // side is also composed.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.zIndex(1f),
            beyondViewportPageCount = 1,
        ) { page ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .nestedScroll(nestedScrollConnection),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The local returned by getLocal receives the toolbar height converted to dp as
                // top padding, so page content can start below the toolbar.
                CompositionLocalProvider(
                    getLocal() provides PaddingValues(
                        top = with(LocalDensity.current) { toolbarHeight.toDp() },
                    ),
                    LocalPagerIndices provides remember(pagerState.currentPage) {
                        // Remembered per current page, so each page's PagerIndices is rebuilt
                        // whenever the current page changes.
                        PagerIndices(page, pagerState.currentPage)
                    },
                ) {
                    // The page index is mapped to its screen value before being passed to the
                    // content lambda.
                    screenContent(viewModel.getScreen(page))
                }
            }
        }
    }
}

@Composable
private fun Toolbar(
    modifier: Modifier = Modifier,
    pagerState: PagerState,
    tabs: Array<PagerTab>,
) {
    val coroutineScope = rememberCoroutineScope()
    // Material colors take precedence; in every other case the themed pager tab color is used.
    val containerColor = when {
        usesMaterialColors() -> MaterialTheme.colorScheme.surface
        usesBrandColors() -> ThemeRoleColors.pagerTabColor
        else -> ThemeRoleColors.pagerTabColor
    }
    val contentColor = when {
        usesMaterialColors() -> MaterialTheme.colorScheme.primary
        usesBrandColors() -> ThemeRoleColors.pagerSelectedTextColor
        else -> ThemeRoleColors.pagerSelectedTextColor
    }
    // The selected tab follows the pager's current page; the indicator is placed by
    // pagerTabIndicatorOffset and no divider is drawn.
    TabRow(
        selectedTabIndex = pagerState.currentPage,
        modifier = modifier.shadow(elevation = Spacing.spacing4),
        containerColor = containerColor,
        contentColor = contentColor,
        indicator = { tabPositions ->
            TabRowDefaults.SecondaryIndicator(
                modifier = Modifier.pagerTabIndicatorOffset(pagerState, tabPositions),
                height = 4.dp,
                color = ThemeRoleColors.pagerIndicatorActiveColor,
            )
        },
        divider = {},
    ) {
        // A single text size shared by all tabs; it starts unspecified, so the style's default
        // size applies until a title overflows.
        var textSize by remember { mutableStateOf(TextUnit.Unspecified) }
        tabs.forEachIndexed { index, tab ->
            Tab(
                selected = pagerState.currentPage == index,
                onClick = {
                    coroutineScope.launch {
                        // After the animation, the new current page reaches the view model through
                        // the snapshot flow collector.
                        pagerState.animateScrollToPage(index)
                    }
                },
                text = {
                    Text(
                        text = tab.title,
                        fontSize = textSize,
                        maxLines = 1,
                        softWrap = false,
                        onTextLayout = { result ->
                            // Shrink the shared tab text size until every title fits.
                            if (result.didOverflowWidth) {
                                // Each overflowing layout cuts the size by 10%, for example 16sp
                                // to 14.4sp to 12.96sp, until no title overflows; because the size
                                // is shared, all tabs shrink together, and nothing here ever grows
                                // it back.
                                textSize = result.layoutInput.style.fontSize * 0.9f
                            }
                        },
                    )
                },
                selectedContentColor = colorResource(R.color.pager_tab_selected),
                unselectedContentColor = ThemeRoleColors.pagerUnselectedTextColor,
            )
        }
    }
}

// Slides and resizes the tab indicator along with the pager's scroll position.
private fun Modifier.pagerTabIndicatorOffset(
    pagerState: PagerState,
    tabPositions: List<TabPosition>,
): Modifier {
    // With no pages there is nothing to track, so the modifier is returned unchanged.
    if (pagerState.pageCount == 0) {
        return this
    }
    // The current page is clamped to the last tab, so having more pages than tab positions cannot
    // index past the list.
    val currentTab = tabPositions[min(tabPositions.lastIndex, pagerState.currentPage)]
    val targetPage = pagerState.targetPage
    // Null when the target page has no tab position; the indicator then stays on the current tab.
    val targetTab = tabPositions.getOrNull(targetPage)
    val indicatorOffset: Dp
    val indicatorWidth: Dp
    if (targetTab != null) {
        val distance = abs(targetPage - pagerState.currentPage)
        // The offset fraction is spread over the number of pages being crossed: current 1, target
        // 3 and fraction 0.5 give distance 2 and fraction 0.25, placing the indicator a quarter of
        // the way from tab 1 to tab 3.
        val fraction = abs(pagerState.currentPageOffsetFraction / max(distance, 1))
        indicatorOffset = lerp(currentTab.left, targetTab.left, fraction)
        indicatorWidth = Dp(abs(lerp(currentTab.width, targetTab.width, fraction).value))
    } else {
        indicatorOffset = currentTab.left
        indicatorWidth = currentTab.width
    }
    // The indicator spans the row, is aligned to its bottom-start corner, then shifted and sized
    // to the interpolated tab.
    return fillMaxWidth()
        .wrapContentSize(Alignment.BottomStart)
        .offset(x = indicatorOffset)
        .width(indicatorWidth)
}

// The page the pager settles on: the current one until the offset passes halfway, then the target.
public fun PagerState.getCurrentSettledPage(): Int {
    // The bounds are inclusive: a fraction of 0.5 keeps currentPage, while 0.6 or -0.6 returns
    // targetPage.
    return if (currentPageOffsetFraction in -0.5f..0.5f) {
        currentPage
    } else {
        targetPage
    }
}

@Composable
public fun getToolbarOffsetNestedScrollConnection(
    toolbarOffsetHeightPx: MutableState<Float>,
    toolbarHeight: Float,
): NestedScrollConnection {
    // The same connection is reused until the toolbar height changes.
    return remember(toolbarHeight) {
        object : NestedScrollConnection {
            override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
                // Only the scroll the child consumed moves the toolbar: with height 120, consuming
                // -50 gives -50, a further -100 is clamped to -120, and then +30 gives -90.
                val newOffset = toolbarOffsetHeightPx.value + consumed.y
                toolbarOffsetHeightPx.value = newOffset.coerceIn(-toolbarHeight, 0f)
                // The default result claims no extra scroll, so the remaining available scroll
                // still reaches parent connections.
                return super.onPostScroll(consumed, available, source)
            }
        }
    }
}
