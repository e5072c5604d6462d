/*
 * Exposes a WCDMA cell identity's numeric MNC through UnaryFunction; apply throws for null or
 * non-WCDMA input.
 */
package app.cellinfo

import android.telephony.CellInfoWcdma
import functional.UnaryFunction

class MncReader : UnaryFunction {
    fun getMnc(source: CellInfoWcdma): Int? {
        return source.cellIdentity.mnc
    }

    override fun apply(source: Any?): Any? {
        return getMnc(source as CellInfoWcdma)
    }
}
