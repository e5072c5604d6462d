/*
 * Translates the platform's ScanResult Wi-Fi standard codes into this enum.
 */
package com.v3d.android.library.wifi.wifi.model.beacon

import android.net.wifi.ScanResult
import androidx.annotation.Keep

@Keep
enum class WifiStandard {
    WIFI_STANDARD_B,
    WIFI_STANDARD_G,
    WIFI_STANDARD_N,
    WIFI_STANDARD_AC,
    WIFI_STANDARD_AD,
    WIFI_STANDARD_AX,
    ;

    companion object {
        /**
         * The legacy code maps to WIFI_STANDARD_G, so WIFI_STANDARD_B is never returned, and any
         * unlisted code gives null.
         */
        fun fromCode(code: Int): WifiStandard? = when (code) {
            ScanResult.WIFI_STANDARD_LEGACY -> WIFI_STANDARD_G
            ScanResult.WIFI_STANDARD_11N -> WIFI_STANDARD_N
            ScanResult.WIFI_STANDARD_11AC -> WIFI_STANDARD_AC
            ScanResult.WIFI_STANDARD_11AD -> WIFI_STANDARD_AD
            ScanResult.WIFI_STANDARD_11AX -> WIFI_STANDARD_AX
            else -> null
        }
    }
}
