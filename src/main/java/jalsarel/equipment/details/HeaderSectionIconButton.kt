/*
 * Draws a clear icon button only while the watched field is focused and showButton is true.
 * Clicking the button runs the callback through invokeCallback.
 */
package jalsarel.equipment.details

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusState

class HeaderSectionIconButton(
    private val showButton: Boolean,
    private val callback: ActionCallback,
    private val focusState: MutableState<FocusState?>
) {
    // Passes an empty value to the callback.
    private fun invokeCallback(callback: ActionCallback) { callback("") }

    @Composable
    fun renderIconButton() {
        // A focus state that has not been reported yet (null) counts as unfocused, so no button is
        // drawn.
        val isFocused = focusState.value?.isFocused ?: false
        if (isFocused && showButton) {
            // Remembering the lambda keyed on callback keeps the same onClick across
            // recompositions until a different callback arrives.
            val onClick = remember(callback) { { invokeCallback(callback) } }
            IconButton(
                onClick = onClick,
                content = { Icon(imageVector = Icons.Filled.Clear, contentDescription = null) }
            )
        }
    }
}
