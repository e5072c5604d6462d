/*
 * Tells whether a line type is one of the two professional variants.
 */
package app.activation5

fun LineType.isPro() = this is LineType.MobileLine.MobilePro || this is LineType.FixedLine.FixedLinePro
