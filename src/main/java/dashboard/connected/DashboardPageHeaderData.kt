package dashboard.connected

import app.appointment.slot.UiText
import app.telecom.Line

/**
 * Data displayed in the header of a dashboard page.
 *
 * @property firstName the first name of the user.
 * @property pseudo the pseudo of the current line, if any.
 * @property friendlyNumber a displayable label of the line number.
 * @property numero the line of the page.
 */
data class DashboardPageHeaderData(
    val shouldSayBonjour: Boolean,
    val firstName: String,
    val friendlyNumber: UiText,
    val numero: Line,
    val pseudo: UiText?
) {
    /**
     * Always true, whatever the other fields hold, so this data cannot be used to hide the header.
     */
    val isHeaderShown: Boolean
        get() = true
}
