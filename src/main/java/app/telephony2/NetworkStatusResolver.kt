/*
 * Maps the radio's service state, the airplane-mode setting and the cell and SIM codes to one
 * NetworkServiceState. resolveState checks airplane mode first, then the ServiceState, and only
 * when in service with a READY SIM does it compare country and network codes through
 * resolveRoaming.
 */
package app.telephony2

import android.content.ContentResolver
import android.provider.Settings
import android.telephony.ServiceState
import app.probe.SimInformation
import app.probe.SimInformationExtended
import app.probe.SimStatus
import cellular.band.CellInformation
import cellular.band.NetworkServiceState

object NetworkStatusResolver {

    /**
     * Determines whether the device is roaming or on its home network.
     */
    private fun resolveRoaming(
        cellInformation: CellInformation,
        simInformation: SimInformation,
    ): NetworkServiceState {
        val cellMcc = cellInformation.mcc
        val cellMnc = cellInformation.mnc

        // Without both codes from the cell, no comparison with the SIM can be made.
        if (cellMcc == null || cellMnc == null) return NetworkServiceState.UNKNOWN

        return when {
            // Example: cell 262/01 against SIM 262/01 gives HOME_NETWORK, 262/02 gives
            // ROAMING_NATIONAL, and 208/01 gives ROAMING_INTERNATIONAL.
            cellMcc == simInformation.mcc && cellMnc == simInformation.mnc ->
                NetworkServiceState.HOME_NETWORK

            cellMcc == simInformation.mcc ->
                NetworkServiceState.ROAMING_NATIONAL

            else ->
                NetworkServiceState.ROAMING_INTERNATIONAL
        }
    }

    /**
     * Returns true when airplane mode is enabled.
     */
    private fun isAirplaneModeOn(contentResolver: ContentResolver): Boolean {
        // A missing setting defaults to 0, which counts as off.
        return Settings.Global.getInt(
            contentResolver,
            Settings.Global.AIRPLANE_MODE_ON,
            0
        ) != 0
    }

    /**
     * Resolves the user-facing network service state.
     */
    fun resolveState(
        cellInformation: CellInformation?,
        simInformationExtended: SimInformationExtended?,
        serviceState: ServiceState?,
        contentResolver: ContentResolver,
    ): NetworkServiceState {

        // Checked before the ServiceState, so airplane mode wins even when the radio still reports
        // a state.
        if (isAirplaneModeOn(contentResolver)) {
            return NetworkServiceState.AIRPLANE
        }

        if (serviceState == null) {
            return NetworkServiceState.UNKNOWN
        }

        return when (serviceState.state) {
            ServiceState.STATE_IN_SERVICE -> {
                // Missing cell data, missing SIM data or a SIM that is not READY leaves the result
                // UNKNOWN even though the device is in service.
                if (
                    cellInformation != null &&
                    simInformationExtended != null &&
                    simInformationExtended.simStatus == SimStatus.READY
                ) {
                    resolveRoaming(cellInformation, simInformationExtended)
                } else {
                    NetworkServiceState.UNKNOWN
                }
            }

            ServiceState.STATE_EMERGENCY_ONLY -> {
                NetworkServiceState.EMERGENCY_ONLY
            }

            ServiceState.STATE_POWER_OFF -> {
                NetworkServiceState.NO_SERVICE
            }

            ServiceState.STATE_OUT_OF_SERVICE -> {
                NetworkServiceState.SEARCHING
            }

            else -> {
                // Any other state value, including ones added by later platform versions, maps to
                // UNKNOWN.
                NetworkServiceState.UNKNOWN
            }
        }
    }
}
