/*
 * Exposes a WCDMA cell's ASU signal level as a UnaryFunction; a null or non-WCDMA input makes
 * apply throw.
 */
package app.cellinfo

import android.telephony.CellInfoWcdma
import functional.UnaryFunction

open class AsuLevelReader : UnaryFunction {
    open fun getAsuLevel(source: CellInfoWcdma): Int? {
        return source.cellSignalStrength.asuLevel
    }

    override fun apply(source: Any?): Any? {
        return getAsuLevel(source as CellInfoWcdma)
    }
}
