/*
 * Renders one UiText as a Compose Text in the t1 typography style, resolving the string during
 * composition so it follows the current configuration.
 */
package jalsarel.equipment.details

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.appointment.slot.UiText
import app.theme.SelfcareTypography

class ConsoSpinnerTextContent(
    private val uiText: UiText
) {
    @Composable
    fun renderText() {
        Text(text = uiText.composeString(),
            style = SelfcareTypography.t1)
    }
}
