/*
 * Password input fields built on one shared composable that wraps OtpTextField with masking, a
 * show/hide toggle and a password keyboard. Three wrappers fix the label, autofill content type,
 * icon and IME action for the old, new and confirmation passwords. The caller owns the text and
 * receives each edit through its change callback. Each field keeps its own visibility flag and
 * starts masked. Only the confirmation field links the keyboard's Done key to a callback.
 */
package app.ui.password

import androidx.annotation.DrawableRes
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.autofill.ContentType
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentType
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextOverflow
import resources.AppStrings
import theme.AppTheme
import ui.buttons.OtpTextField

@Composable
fun OldPasswordTextField(
    value: String,
    onOldPasswordChange: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    PasswordTextField(
        value = value,
        onValueChange = onOldPasswordChange,
        label = stringResource(AppStrings.oldPasswordLabel),
        modifier = modifier.semantics {
            // Marks this as an existing password for autofill; the semantics block is chained
            // after the caller's modifier, so the caller's own modifiers still apply.
            contentType = ContentType.Password
        },
        trailingIconRes = AppTheme.icons.oldPassword,
        imeAction = ImeAction.Next
    )
}

@Composable
fun NewPasswordTextField(
    modifier: Modifier = Modifier,
    value: String,
    onNewPasswordChange: (String) -> Unit
) {
    PasswordTextField(
        value = value,
        onValueChange = onNewPasswordChange,
        label = stringResource(AppStrings.newPasswordLabel),
        modifier = modifier.semantics {
            // Marks the field as a new password for autofill rather than a stored one.
            contentType = ContentType.NewPassword
        },
        trailingIconRes = AppTheme.icons.newPassword,
        imeAction = ImeAction.Next
    )
}

@Composable
fun ConfirmationTextField(
    modifier: Modifier = Modifier,
    value: String,
    onConfirmationChange: (String) -> Unit,
    onValidate: () -> Unit,
) {
    // Unlike the other two wrappers, this one uses Done instead of Next, and pressing Done on the
    // keyboard calls onValidate.
    PasswordTextField(
        value = value,
        onValueChange = onConfirmationChange,
        label = stringResource(AppStrings.confirmPasswordLabel),
        modifier = modifier.semantics {
            // Also tagged as a new password, because it repeats the value typed in the
            // new-password field.
            contentType = ContentType.NewPassword
        },
        imeAction = ImeAction.Done,
        actions = KeyboardActions(
            onDone = { onValidate() }
        ),
        trailingIconRes = AppTheme.icons.confirmation
    )
}

/**
 * A null label leaves out the label slot, and a null trailingIconRes leaves out the leading icon.
 * A non-null supportingText both shows that text and switches the field into its error state.
 */
@Composable
fun PasswordTextField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String?,
    modifier: Modifier = Modifier,
    placeholder: String? = null,
    @DrawableRes trailingIconRes: Int? = AppTheme.icons.passwordIcon,
    actions: KeyboardActions = KeyboardActions.Default,
    imeAction: ImeAction = ImeAction.Default,
    supportingText : String? = null
) {
    // Remembered per field and false at first, so text starts masked; plain remember keeps it
    // across recomposition only while the field stays in composition.
    var isPasswordVisible by remember { mutableStateOf(false) }
    // The drawable from trailingIconRes fills the leading slot, while the trailing slot always
    // holds the visibility toggle.
    OtpTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        label = label?.let { hint ->
            {
                // The label is kept to one ellipsized line so a long translation cannot grow the
                // field's height.
                Text(
                    text = hint,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = AppTheme.typography.inputLabel
                )
            }
        },
        placeholder = placeholder,
        isError = supportingText != null,
        singleLine = true,
        visualTransformation = if (isPasswordVisible) VisualTransformation.None else PasswordVisualTransformation(),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = imeAction),
        keyboardActions = actions,
        leadingIcon = trailingIconRes?.let { {  Icon(
            painter = painterResource(it),
            contentDescription = null
        ) } },
        trailingIcon = {
            val icon = if (isPasswordVisible) AppTheme.icons.hidePassword else AppTheme.icons.showPassword
            val description = if (isPasswordVisible) AppStrings.hidePassword else AppStrings.showPassword
            IconButton(onClick = { isPasswordVisible = !isPasswordVisible }) {
                // The icon and its description come from the same flag: while the text is visible,
                // the hide icon and hide description show, and a tap masks the text again.
                Icon(
                    painter = painterResource(id = icon),
                    contentDescription = stringResource(description)
                )
            }
        },
        supportingText = supportingText?.let { { Text(it) } },
    )
}
