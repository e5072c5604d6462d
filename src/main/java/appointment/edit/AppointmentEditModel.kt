/*
 * Screen state that pairs the main appointment info with the editable extra details; either part
 * may be null.
 */
package appointment.edit

import app.appointment.state.AdditionalInfo

data class AppointmentEditModel(val info: AppointmentInfo?,
                                val additionalInfo: AdditionalInfo?)
