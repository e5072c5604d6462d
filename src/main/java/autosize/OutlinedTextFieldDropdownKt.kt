/*
 * Shows an outlined text field with a dropdown menu of suggestions anchored under it.
 * OutlinedTextFieldDropdown turns each suggestion into start-aligned text and hands everything to
 * DropdownTextFieldContent. DropdownTextFieldContent keeps the expanded and focus flags. It opens
 * the menu on focus or typing, and closes it when a suggestion is picked or the menu is dismissed.
 * For editable fields it also follows keyboard visibility, which rememberKeyboardVisibleState
 * updates before each draw from the root window insets via updateImeVisibility.
 */
package autosize

import android.view.View
import android.view.ViewTreeObserver
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuAnchorType
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.window.PopupProperties
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import modifier.applyClearFocusOnBackPress
import app.theme.SelfcareTypography
import app.ui.components.SelfcareOutlinedTextField

/**
 * Passes no isSuggestionEnabled or focusable, so every suggestion is enabled and clicks outside
 * the menu do not dismiss it.
 */
@Composable
fun <T> OutlinedTextFieldDropdown(
    value: String,
    onValueChanged: (String) -> Unit,
    suggestion: List<T>,
    onSuggestionClicked: (T) -> Unit,
    suggestionToString: (T) -> String,
    label: String?,
    placeholder: String? = null,
    enabled: Boolean = true,
    singleLine: Boolean = true,
    modifier: Modifier = Modifier,
    readOnly: Boolean = false,
    isError: Boolean = false,
    isShowTrailingIconAsError: Boolean = true,
    options: KeyboardOptions = KeyboardOptions.Default,
    actions: KeyboardActions = KeyboardActions.Default,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable (Boolean) -> Unit)? = null,
    supportingText: (@Composable () -> Unit)? = null,
) {
    DropdownTextFieldContent(
        value = value,
        onValueChanged = onValueChanged,
        suggestion = suggestion,
        onSuggestionClicked = onSuggestionClicked,
        suggestionToComposable = {
            Text(
                text = suggestionToString(it),
                textAlign = TextAlign.Start,
                style = SelfcareTypography.t1,
            )
        },
        label = label,
        placeholder = placeholder,
        enabled = enabled,
        readOnly = readOnly,
        singleLine = singleLine,
        modifier = modifier,
        options = options,
        actions = actions,
        leadingIcon = leadingIcon,
        trailingIcon = trailingIcon,
        supportingText = supportingText,
        isError = isError,
        isShowTrailingIconAsError = isShowTrailingIconAsError,
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun <T> DropdownTextFieldContent(
    value: String,
    onValueChanged: (String) -> Unit,
    suggestion: List<T>,
    onSuggestionClicked: (T) -> Unit,
    suggestionToComposable: @Composable (T) -> Unit,
    isSuggestionEnabled: (T) -> @JvmSuppressWildcards Boolean = { true },
    label: String?,
    placeholder: String?,
    enabled: Boolean,
    readOnly: Boolean,
    singleLine: Boolean,
    focusable: Boolean = false,
    modifier: Modifier = Modifier,
    options: KeyboardOptions = KeyboardOptions.Default,
    actions: KeyboardActions = KeyboardActions.Default,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable (Boolean) -> Unit)? = null,
    supportingText: (@Composable () -> Unit)? = null,
    isError: Boolean = false,
    isShowTrailingIconAsError: Boolean = true,
) {
    // This one flag drives both the menu and the trailing icon. The effects, the box, text edits,
    // item clicks and dismissal all write to it.
    var expanded by remember { mutableStateOf(false) }
    var isTextFocused by remember { mutableStateOf(false) }
    val isImeVisible by rememberKeyboardVisibleState()

    // Only editable fields follow the keyboard. If a focused user hides the keyboard, isImeVisible
    // turns false and the menu closes. If the keyboard comes back while focus stays, the menu
    // reopens. A read-only field ignores keyboard changes.
    if (!readOnly) {
        LaunchedEffect(isImeVisible) {
            expanded = isTextFocused && isImeVisible
        }
    }

    // Runs again only when focus actually changes. Gaining focus opens the menu and losing it
    // closes the menu, overriding whatever the keyboard effect last set.
    LaunchedEffect(isTextFocused) {
        expanded = isTextFocused
    }

    ExposedDropdownMenuBox(
        expanded = expanded,
        onExpandedChange = { expanded = it },
        modifier = modifier
    ) {
        // The anchor type follows readOnly, so the box treats a read-only field as a non-editable
        // anchor. onFocusChanged feeds isTextFocused, which drives the effect above.
        val fieldModifier = Modifier
            .fillMaxWidth()
            .onFocusChanged { isTextFocused = it.isFocused }
            .menuAnchor(
                type =
                    if (readOnly) {
                        ExposedDropdownMenuAnchorType.PrimaryNotEditable
                    } else {
                        ExposedDropdownMenuAnchorType.PrimaryEditable
                    },
                enabled = enabled,
            )
            .applyClearFocusOnBackPress()
        // Setting expanded on every edit reopens the menu after a pick or dismissal has closed it,
        // as soon as the user types again.
        SelfcareOutlinedTextField(
            value = value,
            onValueChange = {
                onValueChanged(it)
                expanded = true
            },
            label = label,
            placeholder = placeholder,
            singleLine = singleLine,
            modifier = fieldModifier,
            enabled = enabled,
            readOnly = readOnly,
            keyboardOptions = options,
            keyboardActions = actions,
            leadingIcon = leadingIcon,
            trailingIcon = { trailingIcon?.invoke(expanded) },
            supportingText = supportingText,
            isError = isError,
            isShowTrailingIconAsError = isShowTrailingIconAsError,
        )

        // The menu stays hidden while the list is empty even if expanded is true. In that case the
        // trailing icon can still receive true. The popup is not focusable, so keyboard focus and
        // typing stay in the text field. Outside-click dismissal follows the focusable parameter,
        // which is false by default.
        DropdownMenu(
            expanded = expanded && suggestion.isNotEmpty(),
            onDismissRequest = { expanded = false },
            modifier = Modifier
                .exposedDropdownSize()
                .background(MaterialTheme.colorScheme.surface),
            properties = PopupProperties(
                focusable = false,
                dismissOnBackPress = true,
                dismissOnClickOutside = focusable,
            ),
        ) {
            // Each item is enabled or disabled by isSuggestionEnabled. A click reports the item
            // first and then collapses the menu.
            suggestion.forEach { item ->
                DropdownMenuItem(
                    text = {
                        suggestionToComposable(item)
                    },
                    onClick = {
                        onSuggestionClicked(item)
                        expanded = false
                    },
                    enabled = isSuggestionEnabled(item),
                )
            }
        }
    }
}

// Tracks whether the soft keyboard (IME) is currently shown, re-checked before each draw.
@Composable
fun rememberKeyboardVisibleState(): State<Boolean> {
    val view = LocalView.current
    val isImeVisible = remember { mutableStateOf(false) }

    val windowInfo = LocalWindowInfo.current
    // Keyed on the window info, so a new value removes the old listener and registers a fresh one.
    // onDispose removes the listener when the composable leaves.
    DisposableEffect(windowInfo) {
        // Runs on every pre-draw pass of this view's tree. It returns updateImeVisibility's
        // result, so the frame is never cancelled.
        val listener = ViewTreeObserver.OnPreDrawListener {
            updateImeVisibility(view, isImeVisible)
        }

        view.viewTreeObserver.addOnPreDrawListener(listener)

        onDispose {
            view.viewTreeObserver.removeOnPreDrawListener(listener)
        }
    }

    // Reading isImeVisible.value here subscribes this composable to changes, so callers recompose
    // with the new value.
    return rememberUpdatedState(isImeVisible.value)
}

/**
 * If the view has no root insets, for example when it is not attached, the keyboard counts as
 * hidden. Writing an unchanged Boolean does not trigger recomposition, because mutableStateOf
 * compares values structurally.
 */
private fun updateImeVisibility(view: View, state: MutableState<Boolean>): Boolean {
    state.value = ViewCompat.getRootWindowInsets(view)
        ?.isVisible(WindowInsetsCompat.Type.ime()) == true
    // Returning true lets the pending draw go ahead.
    return true
}
