package app.appointment.state

/**
 * The appointment's access details as the appointment screen lists them: one link per detail
 * (door code, intercom, comment), in display order.
 */
data class AdditionalInfo(
    val links: List<EditLink>
)
