/*
 * Declares an internal Formatter holding an l<Int?> value with minimum and maximum widths.
 */
package app.format2

import x00.l

internal class NumberRangeFormatter internal constructor(
    private val number: l<Int?>,
    private val minWidth: Int,
    private val maxWidth: Int
) : Formatter
