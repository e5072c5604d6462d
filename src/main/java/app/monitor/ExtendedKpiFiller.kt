package app.monitor

import cellular.band.RadioInformation
import com.v3d.equalcore.internal.kpi.part.EQRadioKpiPartExtended

/**
 * Copies the serving cell's technology-dependent values (scrambling code, PCI, RNC, eNodeB and its
 * cell id, CQI, served signal and quality, SNR) into the given EQRadioKpiPartExtended, mutating and
 * returning that same instance. A value the cell did not report is cleared; the APN is left as it
 * is (KpiCollector sets it). Without cell information the part is returned untouched.
 */
class ExtendedKpiFiller {

    fun fill(output: EQRadioKpiPartExtended, radioInfo: RadioInformation): EQRadioKpiPartExtended {
        val cellInfo = radioInfo.cellInformation ?: return output
        output.setPsc(cellInfo.psc)
        output.setCI(cellInfo.cid4G)
        output.setPci(cellInfo.pci)
        output.setRnc(cellInfo.rnc)
        output.setEnodeB(cellInfo.eNodeB)
        output.setCqi(cellInfo.cqi)
        output.setServedSignal(cellInfo.servedSignal?.toFloat())
        output.setServedQuality(cellInfo.servedQuality?.toFloat())
        output.setSnr(cellInfo.snr?.toFloat())
        return output
    }
}
