package app.levels

import functional.BinaryPredicate

/**
 * Accepts an LTE RSSI read in dBm or as a signal strength in ASU, refusing anything else:
 * - dBm from -113 to -51, the range Android's documentation gives CellSignalStrengthLte.getRssi();
 * - ASU from 0 to 31, the RSSI levels of 3GPP TS 27.007 (+CSQ), where dBm = 2 * ASU - 113, so 0
 *   is -113 dBm and 31 is -51 dBm; 99, "not known", is refused.
 */
class SignalLevelConverter : BinaryPredicate {
    override fun test(value: Any?, context: Any?): Boolean {
        val level = (value as Number).toInt()
        return level in -113..-51 || level in 0..31
    }
}
