/*
 * Reads mccString from a CellInfoNr; apply throws ClassCastException for other input, and a
 * non-CellIdentityNr identity gives null.
 */
package misc

import android.telephony.CellIdentityNr
import android.telephony.CellInfoNr
import functional.UnaryFunction

class NrMccExtractor : UnaryFunction {
    override fun apply(input: Any): Any? = extractMcc(input as CellInfoNr)

    fun extractMcc(source: CellInfoNr): String? =
        when (val identity = source.cellIdentity) {
            is CellIdentityNr -> identity.mccString
            else -> null
        }
}
