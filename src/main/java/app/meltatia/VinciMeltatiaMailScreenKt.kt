/*
 * Two Compose screens for an e-mail step: one where the user types an address and submits it, and
 * one that shows a given address with a continue button and a hyperlink. MeltatiaMailUpdateScreen
 * keeps the typed text in local remembered state and passes it to onContinue from either the
 * keyboard Done action or the primary button. The button is enabled only while the text matches
 * the platform e-mail pattern. An optional error string from the caller appears under the field.
 * VinciMeltatiaMailScreen holds no state and only forwards clicks to its two callbacks.
 */
package app.meltatia

import android.util.Patterns
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import theme.AppTheme
import app.resources.DrawableIds
import app.resources.ResourceIds
import app.theme.SelfcareTypography
import app.theme.Spacing
import app.ui.components.IconInfoCard
import app.ui.components.SelfcareHyperLink
import androidx.compose.material3.OutlinedTextField
import app.ui.components.selfcareButtonPrimaryCard
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email

@Composable
fun MeltatiaMailUpdateScreen(
    onContinue: (String) -> Unit,
    modifier: Modifier = Modifier,
    errorMessage: String? = null,
) {
    // Starts empty, so the button is disabled on first display; remember keeps the text across
    // recompositions but not across configuration changes.
    val email = remember { mutableStateOf("") }

    val value by email
    Column(
        modifier =
            modifier
                .padding(horizontal = Spacing.spacing15, vertical = Spacing.spacing14)
                .navigationBarsPadding(),
        verticalArrangement = Arrangement.spacedBy(Spacing.spacing7),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(ResourceIds.Jm),
            style = SelfcareTypography.t1,
        )
        // The Done action sends value to onContinue directly, without the pattern check that gates
        // the button below.
        OutlinedTextField(
            value = value,
            onValueChange = { email.value = it },
            keyboardOptions =
                KeyboardOptions(
                    autoCorrectEnabled = false,
                    keyboardType = KeyboardType.Email,
                    imeAction = ImeAction.Done,
                ),
            keyboardActions =
                KeyboardActions(
                    onDone = { onContinue(value) },
                ),
            leadingIcon = { Icon(Icons.Default.Email, contentDescription = null) },
        )
        // Shown only when the caller passes a non-null message; an empty string still adds an
        // empty Text with its top padding.
        errorMessage?.let {
            Text(
                it,
                style = AppTheme.typography.body,
                color = AppTheme.colors.error,
                modifier = Modifier.padding(top = AppTheme.spacing.small),
            )
        }

        Spacer(modifier = Modifier.height(Spacing.spacing14))

        // Continue is only enabled for a well-formed e-mail address
        val onContinueEnabled = Patterns.EMAIL_ADDRESS.matcher(value).matches()

        selfcareButtonPrimaryCard(
            text = stringResource(ResourceIds.R3),
            enabled = onContinueEnabled,
            onClick = { onContinue(value) },
        )

        Spacer(modifier = Modifier.height(Spacing.spacing14))

        IconInfoCard(
            null,
            subtitle = stringResource(ResourceIds.Lm),
            null,
            iconRes = DrawableIds.s0,
            null,
        )
    }
}

@Composable
fun VinciMeltatiaMailScreen(
    email: String?,
    onContinue: () -> Unit,
    onContactMailUpdateClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Surface {
        Column(
            modifier = modifier.padding(horizontal = Spacing.spacing15, vertical = Spacing.spacing14),
            verticalArrangement = Arrangement.spacedBy(Spacing.spacing14),
            horizontalAlignment = Alignment.Start,
        ) {
            // A null email is formatted as an empty string rather than the text "null".
            Text(
                text = stringResource(ResourceIds.Dm, email.orEmpty()),
                style = SelfcareTypography.t1,
            )
            selfcareButtonPrimaryCard(
                text = stringResource(ResourceIds.R3),
                onClick = onContinue,
            )

            // The column's spacedBy gap also applies on both sides of this spacer, so the distance
            // between the button and the next Text is spacing14 + spacing21 + spacing14.
            Spacer(modifier = Modifier.height(Spacing.spacing21))
            Text(
                text = stringResource(ResourceIds.Em),
                style = SelfcareTypography.t3,
            )
            // The lambda wrapper calls the callback on each click.
            SelfcareHyperLink(
                text = stringResource(ResourceIds.Fm),
                onClick = { onContactMailUpdateClick() },
            )
        }
    }
}
