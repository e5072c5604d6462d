/*
 * Exposes a WCDMA cell identity's CID through UnaryFunction; apply throws for null or non-WCDMA
 * input.
 */
package app.cellinfo

import android.telephony.CellInfoWcdma
import functional.UnaryFunction

class CidReader : UnaryFunction {
    fun getCid(source: CellInfoWcdma): Int? {
        return source.cellIdentity.cid
    }

    override fun apply(source: Any?): Any? {
        return getCid(source as CellInfoWcdma)
    }
}
