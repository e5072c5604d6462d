/*
 * Scrolls forward with animation to the next option's stored offset, then publishes a position
 * message naming that option and its place among all options.
 */
package app.pillar.details

import android.content.Context
import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.resources.ResourceIds

internal suspend fun scrollToNextItem(
    itemOffsets: SnapshotStateList<Int>,
    optionsList: List<*>,
    scrollState: ScrollState,
    context: Context,
    model: SubscribedOptionsModel,
    errorMessage: MutableState<String>
) {
    // First item starting below the scroll position, e.g. offsets [0, 300, 600] at 450 gives index
    // 2, target 600; none found gives -1, which stays on the last item.
    val nextIndex = itemOffsets.indexOfFirst { it > scrollState.value }
    // optionsList must be non-empty, since coerceIn rejects the empty range 0..-1.
    val safeIndex = (if (nextIndex == -1) optionsList.lastIndex else nextIndex).coerceIn(0..optionsList.lastIndex)
    // If there are fewer offsets than options, the missing entry falls back to the bottom of the
    // scroll range.
    val targetOffset = itemOffsets.getOrNull(safeIndex) ?: scrollState.maxValue
    scrollState.animateScrollTo(targetOffset)
    // The position is 1-based, so index 2 of 3 reads as 3 of 3. The name is read from
    // model.options at the same index, so that list must be at least as long.
    PillarDetailsScreens.setErrorMessage(
        errorMessage = errorMessage,
        message = context.getString(
            ResourceIds.optionPositionFormat,
            safeIndex + 1,
            optionsList.size,
            model.options[safeIndex].name
        )
    )
}
