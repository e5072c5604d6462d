/*
 * Exposes a WCDMA cell identity's numeric MCC through UnaryFunction; apply throws for null or
 * non-WCDMA input.
 */
package app.cellinfo

import android.telephony.CellInfoWcdma
import functional.UnaryFunction

class MccReader : UnaryFunction {
    fun getMcc(source: CellInfoWcdma): Int? {
        return source.cellIdentity.mcc
    }

    override fun apply(source: Any?): Any? {
        return getMcc(source as CellInfoWcdma)
    }
}
