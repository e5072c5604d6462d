/*
 * Exposes a WCDMA cell identity's LAC through UnaryFunction; apply throws for null or non-WCDMA
 * input.
 */
package app.cellinfo

import android.telephony.CellInfoWcdma
import functional.UnaryFunction

class LacReader : UnaryFunction {
    fun getLac(source: CellInfoWcdma): Int? {
        return source.cellIdentity.lac
    }

    override fun apply(source: Any?): Any? {
        return getLac(source as CellInfoWcdma)
    }
}
