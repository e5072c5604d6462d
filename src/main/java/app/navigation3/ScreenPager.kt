package app.navigation3

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import app.compose.state.ScreenController
import kotlinx.coroutines.launch

/**
 * The pager of a ScreenViewModel: a tab row with its screens' titles over a horizontal pager. It
 * opens on the view model's current screen, reports each page that becomes current through
 * selectScreen, and hands the screens' controllers to the view model, which refreshes them when
 * the session changes. Each page is drawn by content.
 */
@Composable
fun renderPager(
    viewModel: ScreenViewModel,
    screenControllers: Map<out ViewModelFactory, ScreenController>,
    content: @Composable (ViewModelFactory) -> Unit,
) {
    val screens = viewModel.getScreens()
    // Keys are only looked up, so a map keyed by a subtype of ViewModelFactory serves as is.
    @Suppress("UNCHECKED_CAST")
    SideEffect { viewModel.screenControllers = screenControllers as Map<ViewModelFactory, ScreenController> }
    val pagerState = rememberPagerState(
        initialPage = viewModel.currentIndex.coerceIn(0, maxOf(0, screens.size - 1))
    ) { screens.size }
    // snapshotFlow emits the starting page first, so the opening screen is selected too.
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.currentPage }.collect { viewModel.selectScreen(it) }
    }
    val scope = rememberCoroutineScope()
    Column {
        // A single screen needs no tabs.
        if (screens.size > 1) {
            val injector = viewModel.getSelfcareApplication().appComponent
            TabRow(selectedTabIndex = pagerState.currentPage) {
                screens.forEachIndexed { index, screen ->
                    Tab(
                        selected = pagerState.currentPage == index,
                        onClick = { scope.launch { pagerState.animateScrollToPage(index) } },
                        text = { Text(screen.createViewModel(injector).composeString()) },
                    )
                }
            }
        }
        HorizontalPager(state = pagerState) { page -> content(screens[page]) }
    }
}
