package app.ui.components

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * The outlined text field that SelfcareOutlinedTextField draws with its colours: label and
 * placeholder as text, the error state, and a clear button (when asked for and no trailing icon is
 * given) that empties a non-empty value. isShowTrailingIconAsError keeps the trailing icon in the
 * error colour while the field is in error.
 */
@Composable
internal fun SelfcareOutlinedTextFieldInternal(
    value: String,
    onValueChange: (String) -> Unit,
    leadingIcon: (@Composable () -> Unit)?,
    trailingIcon: (@Composable () -> Unit)?,
    keyboardOptions: KeyboardOptions,
    keyboardActions: KeyboardActions,
    colors: TextFieldColors,
    label: String?,
    placeholder: String?,
    singleLine: Boolean,
    enabled: Boolean,
    readOnly: Boolean,
    isError: Boolean,
    isShowTrailingIconAsError: Boolean,
    hasClearButton: Boolean,
    supportingText: (@Composable () -> Unit)?,
    modifier: Modifier,
) {
    val clearIcon: (@Composable () -> Unit)? = if (hasClearButton && trailingIcon == null && value.isNotEmpty()) {
        { IconButton(onClick = { onValueChange("") }) { Icon(Icons.Default.Clear, contentDescription = null) } }
    } else {
        trailingIcon
    }
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        enabled = enabled,
        readOnly = readOnly,
        label = label?.let { { Text(it) } },
        placeholder = placeholder?.let { { Text(it) } },
        leadingIcon = leadingIcon,
        trailingIcon = clearIcon,
        supportingText = supportingText,
        isError = isError,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = singleLine,
        colors = if (isShowTrailingIconAsError) colors else colors.copy(errorTrailingIconColor = colors.unfocusedTrailingIconColor),
    )
}
