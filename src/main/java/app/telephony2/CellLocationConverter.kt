/*
 * Builds a single CellInformation from a legacy CellLocation plus signal data, through the monitor
 * held by TelephonyStrategyHolder.
 */
package app.telephony2

import android.annotation.SuppressLint
import android.telephony.CellLocation
import android.telephony.ServiceState
import android.telephony.SignalStrength
import app.cell.CellLocationSource
import app.device.TelephonyStrategyHolder
import cellular.band.CellInformation
import cellular.band.NetworkGeneration

object CellLocationConverter {

    @SuppressLint("MissingPermission")
    fun convertLocation(
        cellLocation: CellLocation?,
        signalStrength: SignalStrength?,
        serviceState: ServiceState?,
        generation: NetworkGeneration,
        networkOperator: String?,
        radioProcessorRepository: TelephonyStrategyHolder
    ): CellInformation? {
        // A location and a signal strength are both required. serviceState and networkOperator may
        // still be null and are passed on unchanged.
        if (cellLocation == null || signalStrength == null) return null

        val source = CellLocationSource(
            cellLocation = cellLocation,
            signalStrength = signalStrength,
            serviceState = serviceState,
            networkOperator = networkOperator,
            networkGeneration = generation
        )
        // Also returns null when the holder has no monitor, so callers cannot tell that case apart
        // from missing inputs.
        return radioProcessorRepository.monitor?.buildSnapshot(source)
    }
}
