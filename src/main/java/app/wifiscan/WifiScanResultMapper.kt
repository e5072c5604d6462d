/*
 * Converts platform ScanResult objects into WifiScanResultItem values for the scan results cache.
 */
package app.wifiscan

import android.net.wifi.ScanResult
import app.wifi2.WifiScanResultItem

object WifiScanResultMapper {
    fun toAccessPoint(scanResult: ScanResult): WifiScanResultItem {
        return WifiScanResultItem.fromScanResult(scanResult)
    }


    /**
     * A null list yields an empty list, and input order is kept.
     */
    fun toAccessPoints(scanResults: List<ScanResult>?): List<WifiScanResultItem> {
        val aps = ArrayList<WifiScanResultItem>()
        scanResults?.forEach { aps.add(toAccessPoint(it)) }
        return aps
    }
}
