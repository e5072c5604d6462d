/*
 * Builds one UI text from a holder's line numbers via the holder_lines resource, listing mobile
 * numbers first and then landlines, each passed through TextHelper.spaceEveryTwoChars.
 */
package app.model.contact

import app.appointment.slot.UiText
import app.resources.ResourceIds
import app.util2.TextHelper

fun HolderDataModel.buildLineSummary(): UiText? {
    val lines = ArrayList<String>()
    // Null line numbers are dropped, and a missing list adds nothing.
    mobileLines?.mapNotNull { it.lineNumber }?.let { lines.addAll(it) }
    landLines?.mapNotNull { it.lineNumber }?.let { lines.addAll(it) }

    if (!lines.isNullOrEmpty()) {
        // The "\n" prefix puts every number on its own line, so numbers a and b give "\na\nb".
        return UiText.ResourceString(ResourceIds.holder_lines, lines.joinToString(prefix = "\n", separator = "\n") { it.formatLine() })
    } else {
        // With no numbers at all the result is null rather than an empty text.
        return null
    }
}

private fun String.formatLine(): CharSequence {
    return TextHelper.spaceEveryTwoChars(this)
}
