/*
 * UI data for one device row, marking the current device and holding an optional activity history.
 */
package fingerprint

import app.appointment.slot.UiText

data class FingerprintDeviceUiModel(
    val id: String,
    val deviceName: String,
    val deviceIconResId: Int,
    val applicationNameAndVersion: UiText,
    val countryAndLastConnection: UiText?,
    val isCurrentDevice: Boolean,
    val history: List<ActivityEntry>?
)
