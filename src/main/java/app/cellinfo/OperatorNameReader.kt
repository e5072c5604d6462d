/*
 * Gives a WCDMA cell identity's long operator name, possibly null, through UnaryFunction; apply
 * throws for null or non-WCDMA input.
 */
package app.cellinfo

import android.telephony.CellInfoWcdma
import functional.UnaryFunction

class OperatorNameReader : UnaryFunction {
    fun getOperatorAlphaLong(source: CellInfoWcdma): CharSequence? {
        return source.cellIdentity.operatorAlphaLong
    }

    override fun apply(source: Any?): Any? {
        return getOperatorAlphaLong(source as CellInfoWcdma)
    }
}
