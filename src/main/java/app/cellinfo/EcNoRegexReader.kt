/*
 * Pulls Ec/No out of the cell's toString text by matching "ecno=" up to the next space, exposed as
 * a UnaryFunction.
 */
package app.cellinfo

import android.telephony.CellInfoWcdma
import functional.UnaryFunction

open class EcNoRegexReader : UnaryFunction {
    open fun parseEcNo(source: CellInfoWcdma): Int? {
        val match = ecnoPattern.find(source.toString())
        val rawValue = match?.groupValues?.getOrNull(1)
        // With no match the result is null. For text "ecno=-12 ss=..." the capture is "-12",
        // giving -12. An empty or non-numeric capture throws NumberFormatException.
        return rawValue?.toInt()
    }

    override fun apply(source: Any?): Any? {
        return parseEcNo(source as CellInfoWcdma)
    }

    companion object {
        private val ecnoPattern = Regex("ecno=([^ ]*)")
    }
}
