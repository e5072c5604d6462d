/*
 * Declares an internal Formatter that wraps another formatter with an Int count.
 */
package app.format2

internal class FixedWidthFormatter(
    private val formatter: Formatter,
    private val count: Int
) : Formatter
