/*
 * Hides the given soft keyboard, if there is one, when a disposable effect is disposed.
 */
package app.ui.compose

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.ui.platform.SoftwareKeyboardController

class KeyboardHideEffect(private val controller: SoftwareKeyboardController?) : DisposableEffectResult {
	override fun dispose() {
		controller?.hide()
	}
}
