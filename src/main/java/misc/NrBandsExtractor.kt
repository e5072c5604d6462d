package misc

import android.telephony.CellIdentityNr
import android.telephony.CellInfoNr
import functional.UnaryFunction

/**
 * apply throws ClassCastException for input that isn't a CellInfoNr. The bands array becomes one
 * Int through firstOrNull.
 */
class NrBandsExtractor : UnaryFunction {
    override fun apply(input: Any): Any? = extractBands(input as CellInfoNr)

    fun extractBands(source: CellInfoNr): Int? =
        when (val identity = source.cellIdentity) {
            is CellIdentityNr -> identity.bands.firstOrNull()
            else -> null
        }
}
