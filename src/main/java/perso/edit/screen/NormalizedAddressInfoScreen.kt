/*
 * Shows a normalized address inside a titled card, asks the user to accept or decline it, and
 * reports the screen view to statistics under the normalized-address key. Both answers go through
 * one callback, onConfirmClicked, which receives true for accept and false for decline. The screen
 * keeps no state, so the caller decides what each answer leads to, using the same edition-name
 * reporting pattern as the error screen.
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
import app.telecom.NormalizedAddress
import app.theme.SelfcareTypography
import app.theme.Spacing
import app.ui.components.SelfcareTitleCard
import app.ui.components.selfcareButtonsRow
import com.welvelia.android.selfcare.data.controller.StatisticsTracker
import com.dalrera.android.services.authent.dataservice.otp.personal.TypeEdition
import editing.EditEvent

@Composable
internal fun NormalizedAddressInfoScreen(
    edition: TypeEdition,
    normalizedAddress: NormalizedAddress,
    getStatManager: () -> StatisticsTracker,
    onConfirmClicked: (confirm: Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {

    // The edition's name is the reported value, so the normalized-address view is counted
    // separately for each edition kind.
    EventViewEffect (
        eventKey = EditEvent.Normalized.key,
        value = edition.name,
        getStatManager = getStatManager
    )

    // The caller's modifier applies to the card only. The inner Column starts from a fresh
    // Modifier, so it always gets its own fixed padding and navigation-bar inset, whatever the
    // caller passes.
    SelfcareTitleCard(
        title = stringResource(ResourceIds.normalizedAddressTitle),
        modifier = modifier,
    ) {

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = Spacing.spacing15,
                    vertical = Spacing.spacing7,
                )
                .navigationBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {

            Text(
                text = normalizedAddress.fullString(),
                style = SelfcareTypography.t1,
            )

            // The primary slot holds the decline action and the secondary slot holds confirm.
            // Swapping the handlers would invert the Boolean the caller receives: tapping the
            // confirm label sends true and the decline label sends false.
            selfcareButtonsRow(
                primaryButtonText = UiText.ResourceString(ResourceIds.normalizedAddressDecline),
                onPrimaryClick = {
                    onConfirmClicked(false)
                },

                secondaryButtonText = UiText.ResourceString(ResourceIds.normalizedAddressConfirm),
                onSecondaryClick = {
                    onConfirmClicked(true)
                }
            )
        }
    }
}
