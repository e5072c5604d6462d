/*
 * Shows a pending request for one requested line and lets the user accept or deny it. The view
 * model supplies the screen state, collected with lifecycle awareness, and a snackbar host for
 * warnings. SelfcareComposeScreen passes that state to the content lambda, which draws the title,
 * the texts, an optional info card and the button row. Both buttons send the user's choice,
 * together with onSuccess, to the view model.
 */
package app.request.pending

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.fromHtml
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.appointment.slot.UiText
import app.appointment.state.SelfcareComposeScreen
import app.resources.DrawableIds2
import app.resources.ResourceIds
import app.theme.SelfcareTypography
import app.theme.Spacing
import app.ui.components.IconInfoCard
import app.ui.components.SelfcareDivider
import app.ui.components.selfcareButtonsRow
import app.util2.TextHelper
import com.welvelia.android.selfcare.views.cockpit.compose.management.ResultInfo

@Composable
fun PendingRequestScreen(
    requestedLine: String,
    onSuccess: (ResultInfo) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The factory only runs when no view model of this type exists yet for the current owner, so a
    // later change to requestedLine reuses the existing instance.
    val viewModel: ZenviRiaViewModel = viewModel(factory = ZenviRiaViewModel.createFactory(requestedLine))
    SelfcareComposeScreen(
        screenData = viewModel.getUiState().collectAsStateWithLifecycle().value,
        warningHostState = viewModel.getSnackbarHostState(),
    ) {
        // The content assumes the screen data is a UiModel; any other type makes this cast throw
        // ClassCastException.
        it as UiModel
        Column(
            modifier = modifier
                .padding(horizontal = Spacing.spacing15, vertical = Spacing.spacing14)
                .navigationBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = it.title.composeString(),
                modifier = Modifier.padding(bottom = Spacing.spacing14),
                style = SelfcareTypography.h3(),
            )
            Text(
                text = it.descriptionTop.composeString(),
                style = SelfcareTypography.t1(),
            )
            // Each list entry is resolved to a string first, then all entries are combined by
            // TextHelper into one HTML bullet list.
            Text(
                text = TextHelper.toHtmlBulletList(it.descriptionList.map { it.composeString() }),
                modifier = Modifier.padding(top = Spacing.spacing7),
                style = SelfcareTypography.t1(),
            )
            // The bottom description is parsed as HTML into styled text, and nothing is drawn when
            // it is null.
            it.descriptionBottom?.let {
                Text(
                    text = AnnotatedString.fromHtml(it.composeString()),
                    modifier = Modifier.padding(top = Spacing.spacing14),
                    style = SelfcareTypography.t1(),
                )
            }
            // The divider appears only together with the info card, so a missing card leaves no
            // stray separator.
            it.infoCard?.let {
                SelfcareDivider(modifier = Modifier.padding(vertical = Spacing.spacing14))
                IconInfoCard(
                    null,
                    it.composeString(),
                    null,
                    DrawableIds2.infoCardIcon,
                    null,
                    Modifier.padding(Spacing.spacing15),
                )
            }

            // Deny is the secondary button and accept the primary one. onSuccess is handed to the
            // view model rather than called here.
            selfcareButtonsRow(
                secondaryButtonText = UiText.ResourceString(ResourceIds.denyButtonLabel),
                onSecondaryClick = { viewModel.submitChoice(CockpitChoice.DENY, onSuccess) },
                primaryButtonText = UiText.ResourceString(ResourceIds.acceptButtonLabel),
                onPrimaryClick = { viewModel.submitChoice(CockpitChoice.ACCEPT, onSuccess) },
                modifier = Modifier.padding(vertical = Spacing.spacing14),
            )
        }
    }
}
