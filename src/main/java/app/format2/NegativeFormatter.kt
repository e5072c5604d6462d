/*
 * Declares an internal Formatter wrapping another formatter, an l<Int?> value and a negative flag.
 */
package app.format2

import x00.l

internal class NegativeFormatter(
    private val formatter: Formatter,
    private val allSubFormatsNegative: l<Int?>,
    private val negative: Boolean
) : Formatter
