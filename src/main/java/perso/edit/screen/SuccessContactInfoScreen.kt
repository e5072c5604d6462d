/*
 * Shows a scrollable confirmation page after personal contact information has been edited. On
 * composition it reports a success event tagged with the edition type. It then lays out a heading
 * row with icon and title, a divider, fixed text, the caller's message and a primary button. The
 * button only calls back to onClick, so what follows is left to the caller.
 */
package perso.edit.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.appointment.slot.UiText
import app.appointment.state.EventViewEffect
import app.resources.DrawableIds
import app.resources.ResourceIds
import app.theme.Spacing
import app.theme.SelfcareTypography
import app.ui.components.SelfcareDivider
import app.ui.components.selfcareButtonPrimaryCard
import com.dalrera.android.services.authent.dataservice.otp.personal.TypeEdition
import com.welvelia.android.selfcare.data.controller.StatisticsTracker
import editing.EditEvent

/**
 * Success contact info Screen to confirm personal information updated
 */
@Composable
fun SuccessContactInfoScreen(message: UiText,
                             typeEdition: TypeEdition,
                             getStatManager: () -> StatisticsTracker,
                             onClick: () -> Unit,
                             modifier: Modifier = Modifier) {

    // Tagged with typeEdition's name so the event is recorded per kind of edit; the tracker is
    // passed as a function rather than as an instance.
    EventViewEffect(
        eventKey = EditEvent.Success.key,
        getStatManager = getStatManager,
        value = typeEdition.name
    )

    // Scroll is applied before padding, so the padding sits inside the scrolled content;
    // navigationBarsPadding comes last, keeping the button clear of the system bar.
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(
                horizontal = Spacing.spacing15,
                vertical = Spacing.spacing7
            )
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Heading row with icon and title centred vertically; the title's start padding spaces it
        // from the icon.
        Row(
            modifier = Modifier.padding(vertical = Spacing.spacing7),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start

        ) {
            // contentDescription is null, so accessibility services skip the icon and the title
            // text beside it carries the meaning.
            Icon(
                painter = painterResource(DrawableIds.M0),
                contentDescription = null,
                tint = MaterialTheme.colorScheme.secondary,
            )

            Text(
                modifier = Modifier.padding(start = Spacing.spacing15),
                text = stringResource(ResourceIds.Ma),
                style = SelfcareTypography.h2
            )
        }

        SelfcareDivider()

        // Fixed text from resources; only the message below varies between callers.
        Text(
            modifier = Modifier.padding(vertical = Spacing.spacing7),
            text = stringResource(ResourceIds.wa),
            style = SelfcareTypography.t2
        )

        // The only caller-specific text, obtained through UiText.composeString within this
        // composable scope.
        Text(
            modifier = Modifier.padding(bottom = Spacing.spacing7),
            text = message.composeString(),
            style = SelfcareTypography.h2
        )

        // The lambda only forwards the click and changes no state here, so navigation or closing
        // is up to onClick.
        selfcareButtonPrimaryCard(
            text = stringResource(ResourceIds.Ja),
            onClick = { onClick() },
        )
    }
}
