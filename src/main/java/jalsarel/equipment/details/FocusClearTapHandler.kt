package jalsarel.equipment.details

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * Handles tap gestures to clear focus.
 *
 * This class detects tap events and clears the current focus through [focusManager].
 *
 * @property focusManager Manages focus state of the UI
 */
class FocusClearTapHandler(
    private val focusManager: FocusManager
) : PointerInputEventHandler {

    /**
     * Suspends while the pointer input scope is active, and every detected tap clears the current
     * focus.
     */
    override suspend fun PointerInputScope.invoke() {
        detectTapGestures(
            onTap = { focusManager.clearFocus() }
        )
    }
}
