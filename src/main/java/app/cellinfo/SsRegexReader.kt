/*
 * Pulls the signal strength out of the cell's toString text by matching "ss=" up to the next
 * space, exposed as a UnaryFunction.
 */
package app.cellinfo

import android.telephony.CellInfoWcdma
import functional.UnaryFunction

open class SsRegexReader : UnaryFunction {
    open fun parseSs(source: CellInfoWcdma): Int? {
        val match = ssPattern.find(source.toString())
        val rawValue = match?.groupValues?.getOrNull(1)
        // With no match the result is null. For text "ss=-85 ber=..." the capture is "-85", giving
        // -85. An empty or non-numeric capture throws NumberFormatException.
        return rawValue?.toInt()
    }

    override fun apply(source: Any?): Any? {
        return parseSs(source as CellInfoWcdma)
    }

    companion object {
        private val ssPattern = Regex("ss=([^ ]*)")
    }
}
