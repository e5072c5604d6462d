/*
 * Mirrors the forward scroll. It animates back to the last option that starts above the scroll
 * position and publishes the same position message.
 */
package app.pillar.details

import android.content.Context
import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.resources.ResourceIds

internal suspend fun scrollToPreviousItem(
    itemOffsets: SnapshotStateList<Int>,
    optionsList: List<*>,
    scrollState: ScrollState,
    context: Context,
    model: SubscribedOptionsModel,
    errorMessage: MutableState<String>
) {
    // For example, offsets [0, 300, 600] at position 450 give index 1 and target 300. If no offset
    // lies above, the result is -1, which the clamp turns into 0, the first item.
    val prevIndex = itemOffsets.indexOfLast { it < scrollState.value }
    val safeIndex = prevIndex.coerceIn(0..optionsList.lastIndex)
    // A missing offset scrolls to the top.
    val targetOffset = itemOffsets.getOrNull(safeIndex) ?: 0
    scrollState.animateScrollTo(targetOffset)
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
