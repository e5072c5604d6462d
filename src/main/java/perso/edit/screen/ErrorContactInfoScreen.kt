/*
 * Shows an error message for a contact-info edit with one action button and reports the screen
 * view to statistics. The caller supplies the message, the edition kind, a supplier for the
 * statistics tracker and the button callback. The screen holds no state of its own, so what the
 * button does is decided entirely by onClick.
 */
package perso.edit.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.appointment.slot.UiText
import app.appointment.state.EventViewEffect
import app.resources.ResourceIds
import app.theme.SelfcareTypography
import app.theme.Spacing
import app.ui.components.selfcareButtonPrimaryCard
import com.dalrera.android.services.authent.dataservice.otp.personal.TypeEdition
import com.welvelia.android.selfcare.data.controller.StatisticsTracker
import editing.EditEvent

@Composable
internal fun ErrorContactInfoScreen(
    message: UiText,
    edition: TypeEdition,
    getStatManager: () -> StatisticsTracker,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The reported value is the edition's name, so views are split by edition kind under a single
    // error key. The tracker arrives as a supplier rather than as an instance.
    EventViewEffect (
        eventKey = EditEvent.Error.key,
        value = edition.name,
        getStatManager = getStatManager
    )

    // The caller's modifier starts the chain, so any padding it carries adds to the fixed spacing
    // here instead of replacing it.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                horizontal = Spacing.spacing15,
                vertical = Spacing.spacing7
            )
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Text(
            text = message.composeString(),
            modifier = Modifier
                .padding(
                    vertical = Spacing.spacing14
                ),
            style = SelfcareTypography.t1
        )

        // The label is fixed resource text, unrelated to the message above it. A tap forwards to
        // onClick with no argument.
        selfcareButtonPrimaryCard(
            text = stringResource(ResourceIds.errorContactInfoAction),
            onClick = onClick,
        )
    }
}
