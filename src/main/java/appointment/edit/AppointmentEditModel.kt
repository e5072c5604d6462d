package appointment.edit

import app.intercom.AdditionalInfo

/**
 * Starts as AppointmentEditModel(null, null) while the first load is running.
 */
data class AppointmentEditModel(val info: AppointmentInfo?,
                                val additionalInfo: AdditionalInfo?)
