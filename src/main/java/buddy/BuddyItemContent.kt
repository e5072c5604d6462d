/*
 * Holds three callbacks and passes them unchanged to bezelLinksCard as the content of a lazy list
 * item.
 */
package buddy

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class BuddyItemContent(
    private val onFirst: () -> Unit,
    private val onSecond: () -> Unit,
    private val onThird: () -> Unit,
) {
    @Composable
    fun BuddyItemContent.itemContent(scope: LazyItemScope) {
        bezelLinksCard(onFirst = onFirst, onSecond = onSecond, onThird = onThird)
    }
}
