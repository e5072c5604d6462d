/*
 * Reads nci as Long from a CellInfoNr; apply throws ClassCastException for other input, and a
 * non-CellIdentityNr identity gives null.
 */
package misc

import android.telephony.CellIdentityNr
import android.telephony.CellInfoNr
import functional.UnaryFunction

class NrNciExtractor : UnaryFunction {

    override fun apply(input: Any): Any? = extractNci(input as CellInfoNr)

    fun extractNci(source: CellInfoNr): Long? =
        when (val identity = source.cellIdentity) {
            is CellIdentityNr -> identity.nci
            else -> null
        }
}
