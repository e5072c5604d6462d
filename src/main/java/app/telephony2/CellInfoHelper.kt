/*
 * Turns each platform CellInfo into a CellInformation by wrapping it in a CellInfoSource and
 * passing it to the strategies held by TelephonyStrategyHolder. convertCellInfos runs convertCell
 * on every entry and drops any result that is null, so the output can be shorter than the input.
 * Each conversion is logged at verbose level with its inputs and its result.
 */
package app.telephony2

import android.annotation.SuppressLint
import android.telephony.CellInfo
import android.telephony.ServiceState
import android.telephony.SignalStrength
import app.cell.CellInfoSource
import app.device.TelephonyStrategyHolder
import cellular.band.CellInformation
import cellular.band.NetworkType
import logging.Log2

object CellInfoHelper {

    @SuppressLint("MissingPermission")
    private fun convertCell(
        cellInfo: CellInfo,
        signalStrength: SignalStrength?,
        serviceState: ServiceState?,
        networkType: NetworkType,
        telephonyStrategyHolder: TelephonyStrategyHolder
    ): CellInformation? {
        // Every cell in one batch gets the same signal strength, service state and network type,
        // so results differ only through the CellInfo itself.
        val source = CellInfoSource(cellInfo, signalStrength, serviceState, networkType)
        val result = telephonyStrategyHolder.strategies.convert(source)
        Log2.verbose(
            "CellInfoHelper",
            "From $cellInfo, $signalStrength, $serviceState, $networkType to $result"
        )
        return result
    }

    fun convertCellInfos(
        cellInfos: List<CellInfo>,
        signalStrength: SignalStrength?,
        serviceState: ServiceState?,
        networkType: NetworkType,
        radioProcessorRepository: TelephonyStrategyHolder
    ): List<CellInformation> {
        // Input order is kept. An empty input, or one where every conversion fails, gives an empty
        // list and never null.
        return cellInfos.mapNotNull { cellInfo ->
            convertCell(
                cellInfo = cellInfo,
                signalStrength = signalStrength,
                serviceState = serviceState,
                networkType = networkType,
                telephonyStrategyHolder = radioProcessorRepository
            )
        }
    }
}
