/*
 * Renders the form for one rescue media value: a single-line field, an error line under it and a
 * validate button. Local state holds the typed text, which is trimmed on each change. An error,
 * when given, is both shown and sent as an error event, and validating passes the text as it
 * stands to onUpdateLogin.
 */
package rescue.edit2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import com.dalrera.android.services.authent.model.RescueMedia
import com.dalrera.android.services.common.api.data.Event
import com.welvelia.android.redmoncompte.R
import design.button.DesignPrimaryButton
import poll.repository.EventTracker
import theme.AppTheme

/**
 * The rescue-media edit's form: the new [media] value, seeded with [login], with the refusal of the
 * last one ([errorLogin], recorded as an error event through [editPS]); validating hands the value
 * typed to [onUpdateLogin].
 */
@Composable
fun EditRescueMediaContent(
    media: RescueMedia,
    login: String,
    errorLogin: String?,
    onUpdateLogin: (String) -> Unit,
    editPS: () -> EventTracker,
    editPV: PaddingValues,
) {
    // Keyed on login, so a new login from the caller replaces whatever was typed, while the same
    // login keeps the text across recompositions.
    var value by remember(login) { mutableStateOf(login) }
    // Any media other than PHONE_NUMBER gets the e-mail label and the e-mail keyboard.
    val phone = media == RescueMedia.PHONE_NUMBER
    if (errorLogin != null) {
        // Keyed on the error text, so a recomposition with the same error sends nothing more and a
        // new text sends again. The tracker from editPS is fetched only when an event goes out,
        // and the event key is the enum name, such as PHONE_NUMBER.
        LaunchedEffect(errorLogin) {
            editPS().onEvent(Event.newBuilder().typeError().key(media.name).value(errorLogin).build())
        }
    }
    // The caller's padding values are applied first, and the content spacing is added inside them.
    Column(
        modifier = Modifier.fillMaxSize().padding(editPV).padding(AppTheme.dimens.contentSpacing),
        verticalArrangement = Arrangement.spacedBy(AppTheme.spacing.medium),
    ) {
        // Trimming each edit drops spaces at the ends: typing a, then a space, then b stores a,
        // then a again, then ab, so an inner space only arrives by paste. The supporting text is
        // null when there is no error, so no line shows under the field.
        OutlinedTextField(
            value = value,
            onValueChange = { value = it.trim() },
            label = {
                Text(stringResource(if (phone) R.string.rescue_destination_phone_label else R.string.rescue_destination_email_label))
            },
            isError = errorLogin != null,
            supportingText = errorLogin?.let { { Text(it) } },
            keyboardOptions = KeyboardOptions(keyboardType = if (phone) KeyboardType.Phone else KeyboardType.Email),
            singleLine = true,
            modifier = Modifier.fillMaxWidth(),
        )
        // The seeded login is not trimmed until it is edited, so isNotBlank also keeps the button
        // off for a seed made only of spaces.
        DesignPrimaryButton(
            text = stringResource(R.string.rescue_edit_validate),
            onClick = { onUpdateLogin(value) },
            enabled = value.isNotBlank(),
            modifier = Modifier.fillMaxWidth(),
        )
    }
}
