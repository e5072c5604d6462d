/*
 * Models a home screen as optional sections, each defaulting to null or empty, so a state can
 * carry only the sections it has.
 */
package app.conso.fixehome

import androidx.compose.ui.graphics.Color
import app.appointment.slot.UiText

data class ConsoFixeHomeScreenData(
    val header: Header? = null,
    val introHF: IntroHF? = null,
    val forfaitLimite: ForfaitLimite? = null,
    val carbone: Carbone? = null,
    val bottomHelpLinks: List<Any> = emptyList()
) {
    data class Header(
        val subtitle: UiText?
    )

    data class IntroHF(
        val majDate: UiText?,
        val ventilations : List<Ventilation>
    ) {
        data class Ventilation(
            val title: UiText? = null,
            val montant: UiText? = null,
            val montantColor: Color? = null,
            val listConsos: List<Any> = emptyList(),
            val description: UiText? = null,
            val buttonLabel: UiText? = null,
            val linkTag: String? = null,
            val buttonTag: String? = null
        )
    }

    /**
     * Unlike other sections, title and description are non-null here.
     */
    data class ForfaitLimite(
        val optionTitle: UiText,
        val optionSubtitle: UiText?,
        val optionDescription : UiText
    )

    /**
     * equivalentsCarbone stays a plain String, not UiText.
     */
    data class Carbone(val text: UiText?, val equivalentsCarbone: String?)
}
