/*
 * Pairs one form input's text state with a validity check and a builder that writes that text into
 * a target object.
 */
package editing

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.KeyboardType
import app.appointment.slot.UiText

data class FormField<T>(
    val label: UiText,
    val input: MutableState<String>,
    private val validation: (String) -> Boolean,
    val keyboardType: KeyboardType,
    private val builder: (T, String) -> Unit
) {
    /**
     * Reads the input text at call time, so it applies whatever the user last typed.
     */
    fun applyTo(o: T) = builder(o, input.value)
    fun isValid() = validation(input.value)
}
