/*
 * Exposes a WCDMA cell identity's UARFCN through UnaryFunction; apply throws for null or non-WCDMA
 * input.
 */
package app.cellinfo

import android.telephony.CellInfoWcdma
import functional.UnaryFunction

class UarfcnReader : UnaryFunction {
    fun getUarfcn(source: CellInfoWcdma): Int? {
        return source.cellIdentity.uarfcn
    }

    override fun apply(source: Any?): Any? {
        return getUarfcn(source as CellInfoWcdma)
    }
}
