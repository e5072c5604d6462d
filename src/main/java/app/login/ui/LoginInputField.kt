/*
 * Renders the login text field through BorderedTextField, showing the current login and forwarding
 * each edit to onValueChanged, so the caller owns the text state. The label and placeholder come
 * from optional string resource ids in LoginTexts. A non-null errorMessage switches the field to
 * its error style and shows the message beneath it. The trailing info button reports taps through
 * onTrailingIconClicked.
 */
package app.login.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.autofill.ContentType
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentType
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import texts.LoginTexts
import theme.AppTheme
import ui.buttons.BorderedTextField

/**
 * Input field of the login page.
 *
 * @param login Current login.
 * @param errorMessage Error message to display on the input field.
 * @param onValueChanged Callback when value is changed.
 * @param onTrailingIconClicked Callback when the user clicked on the trailing icon.
 * @param modifier [Modifier] instance.
 * @param actions [KeyboardActions] to execute on IME events.
 * @param imeAction [ImeAction] to set on the keyboard.
 */
@Composable
internal fun LoginInputField(
    login: String,
    errorMessage: String?,
    onValueChanged: (value: String) -> Unit,
    onTrailingIconClicked: () -> Unit,
    modifier: Modifier = Modifier,
    actions: KeyboardActions = KeyboardActions.Default,
    imeAction: ImeAction = ImeAction.Default,
) {
    // A null resource id leaves labelText null, so no label slot is passed to the field; the
    // placeholder below follows the same rule.
    val labelText = LoginTexts.inputTexts()
        .labelResId()
        ?.let { stringResource(id = it) }
    val placeholderText = LoginTexts.inputTexts()
        .placeholderResId()
        ?.let { stringResource(id = it) }
    // Autocorrect is off and an email keyboard is requested so the login is typed exactly, while
    // imeAction and actions come from the caller, which decides what the keyboard action key does.
    BorderedTextField(
        value = login,
        onValueChanged = onValueChanged,
        modifier = modifier
            .semantics {
                // Tags the field as both username and email address content so autofill services
                // can offer saved login credentials.
                contentType = ContentType.Username + ContentType.EmailAddress
            },
        label = labelText?.let { text ->
            @Composable {
                Text(text = text, style = AppTheme.typography.label)
            }
        },
        placeholderText = placeholderText,
        isError = errorMessage != null,
        keyboardOptions = KeyboardOptions(
            autoCorrectEnabled = false,
            keyboardType = KeyboardType.Email,
            imeAction = imeAction,
        ),
        supportingText = errorMessage?.let { message ->
            @Composable {
                // This slot is built only when errorMessage is non-null, so the supporting text
                // area shows nothing but the error.
                Text(text = message)
            }
        },
        keyboardActions = actions,
        leadingIcon = {
            Icon(imageVector = Icons.Default.Person, contentDescription = null)
        },
        trailingIcon = {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The button only forwards the click; the leading and trailing icons both have
                // null content descriptions.
                IconButton(onClick = onTrailingIconClicked) {
                    Icon(imageVector = Icons.Default.Info, contentDescription = null)
                }
            }
        },
    )
}
