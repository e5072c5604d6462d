/*
 * Bundles a CellLocation with an optional signal strength, service state and operator string, plus
 * a network generation, and reports which kind of cell source the bundle stands for.
 */
package app.cell

import android.telephony.CellLocation
import android.telephony.ServiceState
import android.telephony.SignalStrength
import cellular.band.CellInformation
import cellular.band.NetworkGeneration

class CellLocationSource(
    val cellLocation: CellLocation,
    val signalStrength: SignalStrength?,
    val serviceState: ServiceState?,
    val networkOperator: String?,
    val networkGeneration: NetworkGeneration,
) {

    /**
     * A null signal strength gives CELL_LOCATION; any non-null one, even without a service state,
     * gives CELL_LOCATION_SIGNAL_STRENGTH.
     */
    fun getSourceType(): CellInformation.CellSource =
        if (signalStrength == null) CellInformation.CellSource.CELL_LOCATION
        else CellInformation.CellSource.CELL_LOCATION_SIGNAL_STRENGTH

    /**
     * serviceState is not printed.
     */
    override fun toString(): String =
        "CellLocationSource{" + "mCellLocation=" + cellLocation + ", mSignalStrength=" + signalStrength + ", mNetworkOperator='" + networkOperator + '\'' + ", mNetworkGeneration=" + networkGeneration + '}'
}
