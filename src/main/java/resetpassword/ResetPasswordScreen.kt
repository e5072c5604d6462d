package resetpassword

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.welvelia.android.redmoncompte.R
import design.button.DesignPrimaryButton

/**
 * The reset-password form of [ResetPasswordFragment]: the e-mail to send the reset link to (the
 * login at first); once sent, the screen says where the link went, the address partly masked.
 */
@Composable
fun ResetPasswordScreen(
    login: String,
    resetPasswordFragment: ResetPasswordFragment,
    isEmailSent: MutableState<Boolean>,
    email: MutableState<String>,
    partialEmail: MutableState<String>,
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        if (isEmailSent.value) {
            Text(stringResource(R.string.reset_password_sent, partialEmail.value))
        } else {
            OutlinedTextField(
                value = email.value,
                onValueChange = { email.value = it },
                label = { Text(stringResource(R.string.reset_password_email_label)) },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
            DesignPrimaryButton(
                text = stringResource(R.string.reset_password_send),
                enabled = email.value.isNotBlank(),
                onClick = {
                    resetPasswordFragment.sendResetRequest(login.ifEmpty { email.value }, email.value)
                    partialEmail.value = maskEmail(email.value)
                    isEmailSent.value = true
                },
            )
        }
    }
}

/** Keeps the first letter of the local part and the domain: "jean.dupont@mail.fr" -> "j***@mail.fr". */
internal fun maskEmail(email: String): String {
    val at = email.indexOf('@')
    if (at <= 0) return email
    return email.first() + "***" + email.substring(at)
}
