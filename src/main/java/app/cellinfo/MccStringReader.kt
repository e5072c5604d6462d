/*
 * Returns a WCDMA cell identity's MCC as a nullable string through UnaryFunction; apply throws for
 * null or non-WCDMA input.
 */
package app.cellinfo

import android.telephony.CellInfoWcdma
import functional.UnaryFunction

class MccStringReader : UnaryFunction {
    fun getMccString(source: CellInfoWcdma): String? {
        return source.cellIdentity.mccString
    }

    override fun apply(source: Any?): Any? {
        return getMccString(source as CellInfoWcdma)
    }
}
