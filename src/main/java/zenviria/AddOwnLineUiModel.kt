/*
 * Holds immutable state for the add-line screen: the description, optional choices keyed by
 * ChoiceFlag, and whether continuing is enabled.
 */
package zenviria

import androidx.compose.ui.text.AnnotatedString
import app.appointment.slot.UiText
import app.cockpit.addline.ChoiceFlag

data class UiModel(
    val description: UiText = UiText.empty(),
    val transfertsChoice: Map<ChoiceFlag, Pair<UiText, AnnotatedString>>? = null,
    val isContinueButtonEnabled: Boolean = false
)
