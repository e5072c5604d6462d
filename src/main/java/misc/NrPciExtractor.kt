/*
 * Reads pci from a CellInfoNr; apply throws ClassCastException for other input, and a
 * non-CellIdentityNr identity gives null.
 */
package misc

import android.telephony.CellIdentityNr
import android.telephony.CellInfoNr
import functional.UnaryFunction

class NrPciExtractor : UnaryFunction {
    override fun apply(input: Any): Any? = extractPci(input as CellInfoNr)

    fun extractPci(source: CellInfoNr): Int? =
        when (val identity = source.cellIdentity) {
            is CellIdentityNr -> identity.pci
            else -> null
        }
}
