/*
 * Reads nrarfcn from a CellInfoNr; apply throws ClassCastException for other input, and a
 * non-CellIdentityNr identity gives null.
 */
package misc

import android.telephony.CellIdentityNr
import android.telephony.CellInfoNr
import functional.UnaryFunction

class NrArfcnExtractor : UnaryFunction {
    override fun apply(input: Any): Any? = extractArfcn(input as CellInfoNr)

    fun extractArfcn(source: CellInfoNr): Int? =
        when (val identity = source.cellIdentity) {
            is CellIdentityNr -> identity.nrarfcn
            else -> null
        }
}
