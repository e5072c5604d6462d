/*
 * Compose modifier extensions: two watch the Android back key through onKeyEvent, and one measures
 * content wider than its incoming constraints.
 */
package modifier

import android.view.KeyEvent
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.nativeKeyCode
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.Dp

fun Modifier.onBackPress(onBackPressed: () -> Boolean): Modifier = this.onKeyEvent {
    // Only the KeyUp of back reaches the callback, whose result decides consumption; key down and
    // other keys pass through unconsumed.
    if (it.key.nativeKeyCode == KeyEvent.KEYCODE_BACK && it.type == KeyEventType.KeyUp) onBackPressed()
    else false
}

fun Modifier.applyClearFocusOnBackPress() = composed {
    val focusManager = LocalFocusManager.current
    onKeyEvent {
        // Unlike onBackPress, both the down and up back events clear focus and are consumed.
        if (it.key.nativeKeyCode == KeyEvent.KEYCODE_BACK) {
            focusManager.clearFocus()
            return@onKeyEvent true
        }
        return@onKeyEvent false
    }
}

fun Modifier.fillWidthOfParent(paddingDp: Dp): Modifier = layout { measurable, constraints ->
    val placeable = measurable.measure(
        constraints = constraints.copy(
            maxWidth = constraints.maxWidth.plus(
                paddingDp.roundToPx() * 2
            )
        )
    )

    layout(
        width = placeable.width,
        height = placeable.height
    ) {
        placeable.place(x = 0, y = 0)
    }
}
