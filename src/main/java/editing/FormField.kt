package editing

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.KeyboardType
import app.appointment.slot.UiText

data class FormField(
    val label: UiText,
    val input: MutableState<Any?>,
    private val validation: (Any?) -> Boolean,
    val keyboardType: KeyboardType,
    private val builder: (Any?, Any?) -> Unit
) {
    /**
     * Passes the caller's object first and the current input value second to builder.
     */
    fun notifyChange(o: Any?) = builder(o, input.value)
    fun isValid() = validation(input.value)
}
