package design.help

import app.appointment.slot.UiText

/**
 * Represents an entry into the design help link. This will appear to the user as a tertiary button
 * @param label, the displayed text to the user.
 * @param link the link to the asset to be opened
 * @param linkPageRef the link's page reference (can be null)
 * @param onClick invoked callback when the link is clicked. First param link (string) second param
 * linkPageRef (nullable string)
 */
data class DesignHelpEntry(
    val label: UiText,
    val link: String,
    val linkPageRef: String? = null,
    val onClick: (String,  String?) -> Unit,
)
