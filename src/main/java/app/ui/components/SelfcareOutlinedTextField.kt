/*
 * Wraps SelfcareOutlinedTextFieldInternal, forwarding every argument unchanged and adding only a
 * color set taken from the current Material color scheme.
 */
package app.ui.components

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.components.RedTextFieldSingletons

/**
 * Leading and trailing icons default to lambdas held by RedTextFieldSingletons.INSTANCE rather
 * than null, so leaving them out differs from passing null. The field is single-line and enabled
 * by default.
 */
@Composable
internal fun SelfcareOutlinedTextField(
	value: String,
	onValueChange : (String) -> Unit,
	leadingIcon: (@Composable () -> Unit)? = RedTextFieldSingletons.INSTANCE.redTextFieldLambda as @Composable () -> Unit,
	trailingIcon: (@Composable () -> Unit)? = RedTextFieldSingletons.INSTANCE.redTextFieldLambdaAlt as @Composable () -> Unit,
	keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
	keyboardActions: KeyboardActions = KeyboardActions.Default,
	modifier: Modifier = Modifier,
	label: String? = null,
	placeholder: String? = null,
	singleLine: Boolean = true,
	enabled: Boolean = true,
	readOnly: Boolean = false,
	isError: Boolean = false,
	isShowTrailingIconAsError: Boolean = true,
	hasClearButton: Boolean = false,
	supportingText: (@Composable () -> Unit)? = null,
) {
	// Only the cursor, focused border, focused label and selection colors are overridden. Every
	// other color keeps its OutlinedTextFieldDefaults value. Selection handles use the primary
	// color, and the selection background uses that same color at half alpha.
	SelfcareOutlinedTextFieldInternal(
		value = value,
		onValueChange = onValueChange,
		leadingIcon = leadingIcon,
		trailingIcon = trailingIcon,
		keyboardOptions = keyboardOptions,
		keyboardActions = keyboardActions,
		colors = OutlinedTextFieldDefaults.colors(
			//cursor
			cursorColor = MaterialTheme.colorScheme.secondary,
			//border
			focusedBorderColor = MaterialTheme.colorScheme.secondary,
			//label
			focusedLabelColor = MaterialTheme.colorScheme.secondary,
			//selection
			selectionColors = TextSelectionColors(
				MaterialTheme.colorScheme.primary,
				MaterialTheme.colorScheme.primary.copy(alpha = 0.5f)
			)
		),
		label = label,
		placeholder = placeholder,
		singleLine = singleLine,
		enabled = enabled,
		readOnly = readOnly,
		isError = isError,
		isShowTrailingIconAsError = isShowTrailingIconAsError,
		hasClearButton = hasClearButton,
		supportingText = supportingText,
		modifier = modifier
	)
}
