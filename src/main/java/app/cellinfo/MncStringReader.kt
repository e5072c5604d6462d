/*
 * Returns a WCDMA cell identity's MNC as a nullable string through UnaryFunction; apply throws for
 * null or non-WCDMA input.
 */
package app.cellinfo

import android.telephony.CellInfoWcdma
import functional.UnaryFunction

class MncStringReader : UnaryFunction {
    fun getMncString(source: CellInfoWcdma): String? {
        return source.cellIdentity.mncString
    }

    override fun apply(source: Any?): Any? {
        return getMncString(source as CellInfoWcdma)
    }
}
