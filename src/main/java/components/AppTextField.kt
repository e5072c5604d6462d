/*
 * Wraps Material 3's OutlinedTextField and passes each of its arguments through unchanged.
 */
package components

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** The app's one-line text field. */
@Composable
fun AppTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier,
    colors: TextFieldColors,
    isError: Boolean,
    supportingText: (@Composable () -> Unit)?,
    keyboardOptions: KeyboardOptions,
) {
    // singleLine is fixed to true, so the text never wraps, Enter adds no newline, and callers
    // cannot turn it off.
    OutlinedTextField(value = value, onValueChange = onValueChange, modifier = modifier, colors = colors, isError = isError,
        supportingText = supportingText, keyboardOptions = keyboardOptions, singleLine = true)
}
