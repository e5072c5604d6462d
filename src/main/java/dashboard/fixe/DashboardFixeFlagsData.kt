/*
 * Two boolean flags, both false unless set by the caller.
 */
package dashboard.fixe

data class DashboardFixeFlagsData(
    val isJalsaRel: Boolean = false,
    val isSpeedTest: Boolean = false,
)
