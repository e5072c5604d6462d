/*
 * Shows the result of a login transformation as one scrollable confirmation screen and reports the
 * user's choice through a single Boolean callback. The composable takes all of its text from the
 * given model: an optional login line, lists of removed and remaining logins, and a notice when
 * the connected login was removed. Each of these is drawn only when its data is present. One
 * primary button is shown, with its label and handler chosen by connectedLoginRemoved, and both
 * handlers pass that same flag to onContinue.
 */
package confirmation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.fromHtml
import app.resources.DrawableIds2
import app.resources.ResourceIds
import app.theme.SelfcareTypography
import app.theme.Spacing
import app.ui.components.selfcareButtonPrimaryCard
import com.welvelia.android.selfcare.views.vinci.transformation.VinciTransformLoginModel

@Composable
fun VinciTransformationAccountConfirmationScreen(
    data: VinciTransformLoginModel,
    onContinue: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {

    // verticalScroll with rememberScrollState keeps the scroll position across recompositions, so
    // long login lists stay reachable on small screens.
    Column(
        modifier = modifier
            .verticalScroll(rememberScrollState())
            .padding(horizontal = Spacing.spacing15, vertical = Spacing.spacing14),
        verticalArrangement = Arrangement.spacedBy(Spacing.spacing14),
        horizontalAlignment = Alignment.Start,
    ) {
        Card(
            shape = RectangleShape,
            colors = CardDefaults.cardColors(
                containerColor = MaterialTheme.colorScheme.surface,
                contentColor = MaterialTheme.colorScheme.onSurface
            )
        ) {
            Column(
                modifier = Modifier.padding(
                    horizontal = Spacing.spacing15,
                    vertical = Spacing.spacing7
                ),
                verticalArrangement = Arrangement.spacedBy(Spacing.spacing14),
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier.padding(
                        horizontal = Spacing.spacing15,
                        vertical = Spacing.spacing7
                    ),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // A null contentDescription marks the icon as decorative for accessibility,
                    // and Color.Unspecified leaves the drawable's own colors untinted.
                    Icon(
                        painter = painterResource(DrawableIds2.confirmationIcon),
                        contentDescription = null,
                        tint = Color.Unspecified,
                    )
                    Text(
                        text = stringResource(ResourceIds.confirmationTitle),
                        modifier = Modifier.padding(start = Spacing.spacing15),
                        style = SelfcareTypography.h3(),
                    )
                }
                // The login line is skipped when login is null. Otherwise the label is followed by
                // a bold tag and then the login, so fromHtml renders the login in bold.
                data.login?.let {
                    Text(
                        text = AnnotatedString.fromHtml(
                            StringBuilder()
                                .append(stringResource(ResourceIds.confirmationLoginLabel))
                                .append("<b> ${data.login}")
                                .toString()
                        ),
                        style = SelfcareTypography.t1(),
                    )
                }

                // Builds one HTML string from the label, then each entry on its own line with a
                // leading dash. For example, ["a", "b"] gives label<b><br>- a<br>- b, which
                // fromHtml turns into two bold dashed lines. An empty list hides the whole block.
                if (data.listRemovedLogins.isNotEmpty()) {
                    Text(
                        text = AnnotatedString.fromHtml(
                            StringBuilder()
                                .append(stringResource(ResourceIds.confirmationRemovedLoginsLabel))
                                .append("<b><br>- ")
                                .append(data.listRemovedLogins.joinToString("<br>- "))
                                .toString()
                        ),
                        style = SelfcareTypography.t1(),
                    )
                }

                // Uses a plain string resource with no HTML parsing, shown only when the model
                // flags the connected login as removed.
                if (data.connectedLoginRemoved) {
                    Text(
                        text = stringResource(ResourceIds.confirmationConnectedLoginRemovedMessage),
                        style = SelfcareTypography.t1(),
                    )
                }

                // Builds its text the same way as the removed-logins block, applied to listLogins,
                // and is hidden when that list is empty.
                if (data.listLogins.isNotEmpty()) {
                    Text(
                        text = AnnotatedString.fromHtml(
                            StringBuilder()
                                .append(stringResource(ResourceIds.confirmationLoginsLabel))
                                .append("<b><br>- ")
                                .append(data.listLogins.joinToString("<br>- "))
                                .toString()
                        ),
                        style = SelfcareTypography.t1(),
                    )
                }
            }
        }

        // Only one of the two buttons is composed. The flag is read on each composition, and the
        // click lambda captures the data of that composition, so a click reports the model the
        // button was drawn from.
        if (data.connectedLoginRemoved) {
            selfcareButtonPrimaryCard(
                text = stringResource(ResourceIds.confirmationRemovedLoginButton),
                onClick = { confirmRemovedLogin(onContinue, data) }
            )
        } else {
            selfcareButtonPrimaryCard(
                text = stringResource(ResourceIds.continueButton),
                onClick = { confirmLogin(onContinue, data) }
            )
        }

        // Adds empty space equal to the bottom system bar inset so the button can scroll clear of
        // the navigation bar.
        Spacer(Modifier.windowInsetsBottomHeight(WindowInsets.systemBars))
    }
}

/**
 * Called only from the removed-login button, which exists only when connectedLoginRemoved is true,
 * so on this path onContinue receives true.
 */
private fun confirmRemovedLogin(
    onContinue: (Boolean) -> Unit,
    model: VinciTransformLoginModel
) = onContinue(model.connectedLoginRemoved)

/**
 * Called only when connectedLoginRemoved is false, so onContinue receives false, and the caller
 * can tell which button was pressed from the Boolean alone.
 */
private fun confirmLogin(
    onContinue: (Boolean) -> Unit,
    model: VinciTransformLoginModel
) = onContinue(model.connectedLoginRemoved)
