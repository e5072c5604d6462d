/*
 * Reads mncString from a CellInfoNr; apply throws ClassCastException for other input, and a
 * non-CellIdentityNr identity gives null.
 */
package misc

import android.telephony.CellIdentityNr
import android.telephony.CellInfoNr
import functional.UnaryFunction

class NrMncExtractor : UnaryFunction {
    override fun apply(input: Any): Any? = extractMnc(input as CellInfoNr)

    fun extractMnc(source: CellInfoNr): String? =
        when (val identity = source.cellIdentity) {
            is CellIdentityNr -> identity.mncString
            else -> null
        }
}
