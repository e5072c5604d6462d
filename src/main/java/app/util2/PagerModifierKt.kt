/*
 * Wraps a pager in a nested scroll connection. The connection consumes horizontal drags that push
 * past the first or last page, leaving none of that delta for scrollables beneath this modifier.
 */
package app.util2

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll

fun Modifier.disablePagerSuperScroll(pagerState: PagerState): Modifier = composed {
    val pagerScrollConnection = remember {
        object : NestedScrollConnection {
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                // Consume the scroll if we are on the first or last page and attempting to scroll past it
                if ((pagerState.currentPage == pagerState.pageCount - 1 && available.x < 0 &&
                            pagerState.currentPageOffsetFraction >= 0) ||
                    (pagerState.currentPage == 0 && available.x > 0 &&
                            pagerState.currentPageOffsetFraction <= 0)
                ) {
                    // Consuming all of the available delta means nothing further down the chain
                    // can react to this overscroll.
                    return available
                }
                // In every other case nothing is consumed, and the drag passes through unchanged.
                return Offset.Zero
            }
        }
    }
    nestedScroll(pagerScrollConnection)
}
