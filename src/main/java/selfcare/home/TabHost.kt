/*
 * Shows a row of tabs above a horizontal pager. Both read one pager state, so tapping a tab
 * animates the pager to that page and swiping moves the tab highlight. Each page that becomes
 * current is reported to a stats view model with that tab's keys. The colour and weight of the tab
 * text come from the brand feature flags.
 */
package selfcare.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.SecondaryTabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.theme.ThemeColors
import app.theme.ThemeRoleColors
import app.theme.Spacing
import app.theme.SelfcareTypography
import flavor.FeatureFlags
import ids.StringIds
import kotlinx.coroutines.launch
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState

@Composable
internal fun TabScreen(
    tabs: List<SelfcareTabScreen>,
    initialPage: Int = 0,
    modifier: Modifier = Modifier,
) {
    val pageStatsViewModel = viewModel<PageStatsViewModel>(factory = PageStatsViewModel.factory)
    // The page count is a lambda, so the pager reads the current tabs size whenever it needs it,
    // not a size fixed when the state was first remembered.
    val pagerState =
        rememberPagerState(pageCount = { tabs.size }, initialPage = initialPage)
    val coroutineScope = rememberCoroutineScope()

    Column(
        modifier =
            modifier
                .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The selected index and the indicator offset both come from currentPage, so the highlight
        // follows swipes as well as taps.
        SecondaryTabRow(
            selectedTabIndex = pagerState.currentPage,
            indicator = {
                TabRowDefaults.SecondaryIndicator(
                    modifier = Modifier.tabIndicatorOffset(pagerState.currentPage),
                    height = 4.dp,
                    color = ThemeRoleColors.pagerIndicatorActiveColor,
                )
            },
        ) {
            tabs.forEachIndexed { index, page ->
                val selected = pagerState.currentPage == index
                Tab(
                    modifier = Modifier.semantics { heading() },
                    selected = selected,
                    onClick = { coroutineScope.launch { pagerState.animateScrollToPage(index) } },
                    selectedContentColor = colorResource(StringIds.stringTwo),
                    unselectedContentColor = ThemeRoleColors.pagerUnselectedTabColor,
                    content = {
                        val fontWeight =
                            if (FeatureFlags.isPrimaryBrand()) {
                                // For the primary brand, only the selected tab is bold.
                                if (selected) FontWeight.Bold else FontWeight.Normal
                            } else {
                                FeatureFlags.isSecondaryBrand()
                                // Null lets Text use the weight from SelfcareTypography.h3, which
                                // is what every non-primary brand gets.
                                null
                            }
                        Text(
                            text = page.tabTitle,
                            style = SelfcareTypography.h3,
                            color =
                                if (selected) {
                                    // The secondary brand is checked before the primary one, so it
                                    // wins if both flags are on. With neither flag on, the
                                    // selected text is black and the unselected text is white.
                                    if (FeatureFlags.isSecondaryBrand())
                                        MaterialTheme.colorScheme.onBackground
                                    else if (FeatureFlags.isPrimaryBrand())
                                        ThemeRoleColors.pagerSelectedTextColor
                                    else ThemeColors.black
                                } else {
                                    if (FeatureFlags.isSecondaryBrand())
                                        MaterialTheme.colorScheme.onTertiary
                                    else if (FeatureFlags.isPrimaryBrand())
                                        ThemeRoleColors.pagerUnselectedTextColor
                                    else ThemeColors.white
                                },
                            fontWeight = fontWeight,
                            modifier = Modifier.padding(vertical = Spacing.spacing14),
                        )
                    },
                )
            }
        }
        // The effect below starts once, under the Unit key, so it reads tabs through this holder
        // to get the latest list without restarting the collection.
        val currentTabs = rememberUpdatedState(tabs)
        // Reports every page that becomes current to the stats view model
        LaunchedEffect(Unit) {
            // snapshotFlow emits the current page when collection starts and again each time the
            // value changes, so the initial page is tracked once on entry and again after every
            // swipe or tap.
            snapshotFlow { pagerState.currentPage }
                .collect { pageNo ->
                    val activeTab = currentTabs.value[pageNo]
                    pageStatsViewModel.trackScreen(activeTab.viewStatKey, activeTab.omnitureKey)
                }
        }
        // Each page's content is told whether it is the current page, so neighbouring pages the
        // pager composes during a swipe can tell they are not active.
        HorizontalPager(
            modifier = Modifier.fillMaxSize(),
            state = pagerState,
        ) { page -> tabs[page].content.invoke(pagerState.currentPage == page) }
    }
}
