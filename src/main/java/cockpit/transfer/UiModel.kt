package cockpit.transfer

import androidx.compose.ui.text.AnnotatedString
import app.appointment.slot.UiText
import app.cockpit.addline.ChoiceFlag

/**
 * Screen state for the add-line flow: a refusal flag, the description text, optional labelled
 * choices, and whether the continue button is enabled.
 */
data class UiModel(
    val allowed : Boolean = true,
    val description : UiText = UiText.empty(),
    val transfertsChoice: Map<ChoiceFlag, Pair<UiText, AnnotatedString>>? = null,
    val isContinueButtonEnabled: Boolean = false
)
