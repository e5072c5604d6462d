/*
 * Declares another internal Formatter that holds a list of formatters.
 */
package app.format2

internal class FormatterList(
    private val formatters: List<Formatter>
) : Formatter
