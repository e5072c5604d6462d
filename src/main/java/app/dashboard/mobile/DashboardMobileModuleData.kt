/*
 * Holds the two optional texts of the mobile dashboard module, both null by default.
 */
package app.dashboard.mobile

import app.appointment.slot.UiText

data class DashboardMobileModuleData(
    val subtitle: UiText? = null,
    val repriseMobileText: UiText? = null
)
