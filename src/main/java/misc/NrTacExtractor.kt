/*
 * Reads tac from a CellInfoNr; apply throws ClassCastException for other input, and a
 * non-CellIdentityNr identity gives null.
 */
package misc

import android.telephony.CellIdentityNr
import android.telephony.CellInfoNr
import functional.UnaryFunction

class NrTacExtractor : UnaryFunction {
    override fun apply(input: Any): Any? = extractTac(input as CellInfoNr)

    fun extractTac(source: CellInfoNr): Int? =
        when (val identity = source.cellIdentity) {
            is CellIdentityNr -> identity.tac
            else -> null
        }
}
