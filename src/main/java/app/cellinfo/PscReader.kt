/*
 * Exposes a WCDMA cell identity's PSC through UnaryFunction; apply throws for null or non-WCDMA
 * input.
 */
package app.cellinfo

import android.telephony.CellInfoWcdma
import functional.UnaryFunction

class PscReader : UnaryFunction {
    fun getPsc(source: CellInfoWcdma): Int? {
        return source.cellIdentity.psc
    }

    override fun apply(source: Any?): Any? {
        return getPsc(source as CellInfoWcdma)
    }
}
