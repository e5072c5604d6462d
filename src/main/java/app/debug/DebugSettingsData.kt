/*
 * Immutable snapshot of the debug screen values that DebugSettingsViewModel exposes through its
 * state flow.
 */
package app.debug

import com.welvelia.android.selfcare.data.controller.DebugSettings

data class DebugSettingsData(
    val roamingCountry: DebugSettings.RoamingCountry,
    val accountDetails: String,
    val forceReportKPIs: Boolean,
    val forceCASV4: Boolean,
    val logs: String,
)
