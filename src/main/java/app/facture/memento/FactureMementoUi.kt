/*
 * Shows the memento items from MementoViewModel's uiState as a horizontal pager that expands into
 * view only when there is at least one item. Taps on a card go to the view model's performAction.
 * The view model answers through actionFlow, and its NavigateWithLink events are passed to the
 * navigateWithLink callback. While the local pager indices report active, each change of the
 * current page is reported to the view model as viewed.
 */
package app.facture.memento

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel

import app.theme.Spacing
import app.theme.ThemeRoleColors.indicatorActiveColor
import app.theme.ThemeRoleColors.indicatorInactiveColor
import app.ui.components.HorizontalPagerIndicator
import app.util2.disablePagerSuperScroll
import app.factures.FactureMementoSpecific
import app.navigation3.LocalPagerIndices

@Composable
fun FactureMementoView(
    data: FactureMementoItemData,
    onClick: (String, String) -> Unit,
) {
    FactureMementoSpecific(data = data, onClick = onClick)
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun FactureMementoModule(
    modifier: Modifier = Modifier,
    navigateWithLink: (String) -> Unit,
) {
    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so the same one
    // is kept across recompositions.
    val viewModel  = viewModel<MementoViewModel>()

    val uiState    by viewModel.uiState.collectAsStateWithLifecycle()

    // pageCount is a lambda, so the pager reads the latest item count rather than the count at
    // creation. With 3 items, pages 0 to 2 exist.
    val pagerState = rememberPagerState(pageCount = { uiState.mementoItems.size })
    val hasItems   = uiState.mementoItems.isNotEmpty()

    // When the list becomes empty the whole column shrinks away vertically, and it expands back
    // once items arrive.
    AnimatedVisibility(
        visible = hasItems,
        enter = expandVertically(),
        exit = shrinkVertically()
    ) {
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.disablePagerSuperScroll(pagerState)
            ) { page ->
                val data = uiState.mementoItems[page]
                // Each page shows the item at its own index, and both strings from a tap are
                // passed straight to performAction.
                FactureMementoView(data = data, onClick = viewModel::performAction)
            }

            // The indicator is drawn only for two or more pages. Otherwise a spacer with the same
            // bottom padding keeps the gap below the pager.
            if (uiState.mementoItems.size > 1) {
                HorizontalPagerIndicator(
                    selectedIndex = pagerState.currentPage,
                    pageCount = pagerState.pageCount,
                    selectedColor = indicatorActiveColor,
                    unselectedColor = indicatorInactiveColor,
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(bottom = Spacing.spacing14)
                )
            } else {
                Spacer(modifier = Modifier.padding(bottom = Spacing.spacing14))
            }
        }
    }

    // This is read during composition so the effect below can use its isActive flag as a key.
    val pagerIndices = LocalPagerIndices.current

    // Reports the page currently shown while the local flag is set
    LaunchedEffect(uiState, pagerState, pagerIndices.isActive) {
        // The flag is a key, so turning it on restarts the effect and begins collection.
        if (!pagerIndices.isActive) return@LaunchedEffect
        // Pairing page with pageCount makes the flow emit when either changes. If the list grows
        // from 3 to 4 items while page 1 is shown, page 1 is reported again. The pageCount check
        // stops page 0 from being reported for an empty list.
        snapshotFlow { pagerState.currentPage to pagerState.pageCount }
            .collect { (currentPage, _) ->
                if (pagerState.pageCount > 0) viewModel.onMementoViewed(currentPage)
            }
    }

    // With Unit as the key, collection starts once and runs for as long as this composable stays
    // in composition.
    LaunchedEffect(Unit) {
        viewModel.actionFlow.collect { action ->
            when (action) {
                is MementoAction.NavigateWithLink -> navigateWithLink(action.link)
            }
        }
    }
}
