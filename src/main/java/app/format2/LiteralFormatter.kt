/*
 * Declares an internal Formatter that holds a single fixed string value.
 */
package app.format2

internal class LiteralFormatter(
    private val string: String
) : Formatter
