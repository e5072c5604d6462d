/*
 * Converts each information element of a ScanResult into an InformationElement, keeping the same
 * order, id, extension id and bytes.
 */
package beacon

import android.net.wifi.ScanResult

class WifiInfoElementsReader : BeaconParser()
{
    override fun scanResultElements(scanResult: ScanResult): List<InformationElement>
        = scanResult.informationElements.map { InformationElement(it.id, it.idExt, it.getBytes()) }
}
