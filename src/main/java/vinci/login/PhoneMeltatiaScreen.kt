/*
 * Shows an editable phone field, an optional error line and a Continue button. The field's text is
 * kept in local state that starts from value and resets whenever value changes. The button trims
 * that text before passing it to onContinue, and it stays disabled while the text is blank.
 */
package vinci.login

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.resources.ResourceIds
import com.welvelia.android.redmoncompte.R
import design.button.DesignPrimaryButton

/**
 * The transformation's rescue-phone step: the number (pre-filled with [value]) and the server's
 * [errorMessage] when the last one was refused; Continue hands the typed number to [onContinue].
 */
@Composable
fun PhoneMeltatiaScreen(
    value: String,
    errorMessage: String?,
    onContinue: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Because the state is keyed on value, a new value from the caller replaces what the user
    // typed, while the same value keeps the user's edits across recompositions.
    var phone by remember(value) { mutableStateOf(value) }
    Column(
        modifier = modifier.fillMaxWidth().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        OutlinedTextField(
            value = phone,
            onValueChange = { phone = it },
            label = { Text(stringResource(R.string.vinci_transfo_phone_label)) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
            isError = errorMessage != null,
            singleLine = true,
            modifier = Modifier.fillMaxWidth(),
        )
        // Nothing is drawn when errorMessage is null, so the error line appears only when a
        // message is given.
        errorMessage?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        // The blank check and the trim work together: "   " disables the button, while " 123 " is
        // sent as "123".
        DesignPrimaryButton(
            text = stringResource(ResourceIds.continueLabel),
            onClick = { onContinue(phone.trim()) },
            enabled = phone.isNotBlank(),
            modifier = Modifier.fillMaxWidth(),
        )
    }
}
