/*
 * Wraps an Android ScanResult into a value object whose identity is its BSSID and SSID, copying
 * the scan fields at construction. fromScanResult is the entry point: it copies the platform
 * fields and fills connectedDevices and spectralOccupancy by reflecting over the result's
 * information elements, reading element 11. The constructor then normalizes the center
 * frequencies, turning non-positive values into null and replacing centerFreq0 when the known
 * bandwidth for it disagrees with the channel width. Equality and hashing ignore every field
 * except bssid and ssid.
 */
package app.wifi2

import android.net.wifi.ScanResult
import java.math.BigInteger
import wifi.channels.JalveTia

/**
 * A wrapper to ScanResult that forces us to implement hashcode via BSSID / SSID, and that
 * forces us to copy some fields rather than let then be derived from copies.
 *
 */

class WifiScanResultItem(
    val bssid: String,
    val ssid: String,
    private val capabilities: String,
    centerFreq0: Int?,
    centerFreq1: Int?,
    channelWidth: Int?,
    val frequency: Int,
    val level: Int,
    private val operatorFriendlyName: String?,
    val timestamp: Long?,
    private val venueName: String?,

    /* Number of stations associated with the BSS, read from information element 11. */
    val connectedDevices: Int?,
    val spectralOccupancy: Double?,
){

    /**
     * Only read by toString within this class.
     */
    private var scanResult: ScanResult? = null

    /**
     * A reported centerFreq0 is kept when no bandwidth is known for it, when channelWidth is null,
     * or when the bandwidth's ordinal equals channelWidth. In every other case it is recomputed
     * from the primary frequency. Any candidate of 0 or below becomes null, so a reported 0 that
     * takes a keep branch ends up null.
     */
    val centerFreq0 = if (centerFreq0 != null) {
        val wifiBandwidth = JalveTia.bandwidthForFrequency(centerFreq0)

        // check if it is one of the standard ones, see JalveTia.kt
        val wifiBandwidthInt = wifiBandwidth?.ordinal

        // Keep the reported center frequency unless a known bandwidth disagrees with the channel width;
        // then derive it from the frequency and the channel width.

        val possibleCenterFreq = if ((wifiBandwidthInt != null) && (channelWidth == wifiBandwidthInt)) {
            centerFreq0
        } else {
            if (wifiBandwidthInt == null || channelWidth == null) {
                centerFreq0
            } else {
                // Reached only when a bandwidth is known and channelWidth is non-null but differs
                // from that bandwidth's ordinal.
                JalveTia.findFrequencyWithBandwidth(frequency, channelWidth)
            }
        }
        // null out in case of error.
        if (possibleCenterFreq>0) possibleCenterFreq else null
    } else { null }

    /**
     * A null, zero or negative value all become null, mirroring the error handling of centerFreq0.
     */
    private val centerFreq1 = if (centerFreq1 != null && centerFreq1>0) centerFreq1 else null

    val channelWidth: Int? = channelWidth

    /**
     * Two scans of the same access point with different levels or frequencies compare equal, so a
     * set or map keeps only one of them.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is WifiScanResultItem) return false

        if (bssid != other.bssid) return false
        if (ssid != other.ssid) return false

        return true
    }

    override fun hashCode(): Int {
        // Built from the same two fields as equals, which keeps hashCode consistent with equality.
        return bssid.hashCode() * 31 + ssid.hashCode()
    }

    override fun toString(): String {
        return "WifiScanResultItem(scanResult=$scanResult, bssid='$bssid', ssid='$ssid', capabilities='$capabilities', centerFreq0=$centerFreq0, centerFreq1=$centerFreq1, channelWidth=$channelWidth, frequency=$frequency, level=$level, operatorFriendlyName=$operatorFriendlyName, timestamp=$timestamp, venueName=$venueName, connectedDevices=$connectedDevices, spectralOccupancy=$spectralOccupancy)"
    }


    companion object {

        /**
         * Reads the number of connected devices from information element 11 via reflection.
         */
        private fun parseConnectedDevices(result: ScanResult): Int? {
            // Any reflection failure, such as a missing field or a failed cast, is swallowed and
            // yields null.
            try {

                val informationElementField =
                    Class.forName("android.net.wifi.ScanResult").getField("informationElements")
                val informationElementClass =
                    Class.forName("android.net.wifi.ScanResult\$InformationElement")
                val informationElements = informationElementField.get(result)
                // If the field does not hold an array, the safe cast gives null, the loop is
                // skipped and null is returned.
                val informationElements2 = informationElements as? Array<*>
                val bytesField = informationElementClass.getField("bytes")
                val idField = informationElementClass.getField("id")

                informationElements2?.let { ie ->
                    for (i in ie.indices) {
                        val thisIE = ie[i]

                        when (val bytes = bytesField[thisIE] as? ByteArray) {
                            // Entries without a byte array are skipped rather than failing the
                            // whole scan.
                            null -> continue
                            else -> {
                                // A failed cast here throws, and the catch below turns the whole
                                // call into null.
                                val id = idField[thisIE] as Int
                                if (id == 11) {
                                    // Only elements of 4 or 5 bytes are accepted, and the first
                                    // match returns immediately.
                                    if (bytes.size == 4 || bytes.size == 5) {
                                        // Formatting the byte as two hex digits and parsing them
                                        // back reads it as unsigned, e.g. byte -1 becomes "ff" and
                                        // then 255.
                                        val sd = String.format("%02x", bytes[0])
                                        return BigInteger(sd, 16).toInt()
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // no-op
            }
            return null
        }

        /**
         * Performs the same reflective element search as parseConnectedDevices, but reads the
         * third byte of the matching element.
         */
        private fun parseSpectralOccupancy(result: ScanResult): Double? {
            try {

                val informationElementField =
                    Class.forName("android.net.wifi.ScanResult").getField("informationElements")
                val informationElementClass =
                    Class.forName("android.net.wifi.ScanResult\$InformationElement")
                val informationElements = informationElementField.get(result)
                val informationElements2 = informationElements as? Array<*>
                val bytesField = informationElementClass.getField("bytes")
                val idField = informationElementClass.getField("id")
                if (informationElements2 != null) {
                    for (i in informationElements2.indices) {
                        val thisIE = informationElements2[i]
                        val bytes = bytesField[thisIE] as? ByteArray
                        if (bytes != null) {
                            val id = idField[thisIE] as Int
                            if (id == 11) {
                                if (bytes.size == 4 || bytes.size == 5) {
                                    // Masking with 0xFF makes the byte unsigned; it is scaled to a
                                    // percentage, e.g. 51 gives 20.0 and 255 gives 100.0.
                                    val spectralOccupancyPoint = bytes[2].toInt() and 0xFF
                                    return spectralOccupancyPoint * 100.0 / 255.0
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // no-op
            }
            // Returned when there are no elements or no element 11 of an accepted length.
            return null
        }

        fun fromScanResult(scanResult: ScanResult): WifiScanResultItem {

            // Each parse call walks the information elements separately, and the center frequency
            // normalization runs inside the constructor.
            return WifiScanResultItem(
                scanResult.BSSID,
                scanResult.SSID,
                scanResult.capabilities,
                scanResult.centerFreq0,
                scanResult.centerFreq1,
                scanResult.channelWidth,
                scanResult.frequency,
                scanResult.level,
                scanResult.operatorFriendlyName?.toString(),
                scanResult.timestamp,
                scanResult.venueName?.toString(),
                parseConnectedDevices(scanResult),
                parseSpectralOccupancy(scanResult),
            )
        }

    }
}
