/*
 * Returns operatorAlphaLong of a CellInfoNr's identity without a type check; apply throws
 * ClassCastException for other input.
 */
package misc

import android.telephony.CellInfoNr
import functional.UnaryFunction

class NrOperatorNameExtractor : UnaryFunction {
    override fun apply(input: Any): Any? = extractOperatorName(input as CellInfoNr)

    fun extractOperatorName(source: CellInfoNr): CharSequence? =
        source.cellIdentity.operatorAlphaLong
}
