/*
 * Reads Ec/No from a WCDMA cell's signal strength as a UnaryFunction; null or non-WCDMA input
 * makes apply throw.
 */
package app.cellinfo

import android.telephony.CellInfoWcdma
import functional.UnaryFunction

open class EcNoReader : UnaryFunction {
    open fun getEcNo(source: CellInfoWcdma): Int? {
        return source.cellSignalStrength.ecNo
    }

    override fun apply(source: Any?): Any? {
        return getEcNo(source as CellInfoWcdma)
    }
}
