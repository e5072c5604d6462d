/*
 * Bundles a CellInfo record with its optional signal strength and service state and a network
 * type, and always reports CELL_INFO as its source.
 */
package app.cell

import android.telephony.CellInfo
import android.telephony.ServiceState
import android.telephony.SignalStrength
import cellular.band.CellInformation
import cellular.band.NetworkType

class CellInfoSource(val cellInfo: CellInfo,
                     val signalStrength: SignalStrength?,
                     val serviceState: ServiceState?,
                     val networkType: NetworkType) {
    val sourceType: CellInformation.CellSource
        get() = CellInformation.CellSource.CELL_INFO

    /**
     * Only the cell info is printed; the other fields are left out.
     */
    override fun toString(): String {
        return "CellInfoSource{" +
                "mCellInfo=" + cellInfo +
                '}'
    }
}
