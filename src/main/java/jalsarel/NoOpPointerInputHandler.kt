package jalsarel

import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * Pointer input handler that does nothing.
 */
private object NoOpPointerInputHandler : PointerInputEventHandler {

    /**
     * The empty body returns at once, so no pointer events are consumed.
     */
    override suspend fun PointerInputScope.invoke() {
    }
}
