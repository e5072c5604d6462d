/*
 * Declares an internal Formatter built from an ordered list of formatters.
 */
package app.format2

internal class FormatterChain(
    private val formatters: List<Formatter>
) : Formatter
