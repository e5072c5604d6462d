/*
 * Orders consumption items by the date parsed from isoDate, earliest first.
 */
package app.ui.conso

import accounts.DateFormats
import app.conso.model.ConsoItem
import java.text.ParseException
import java.util.Comparator

// Dates that cannot be parsed compare as null.
class DateComparator: Comparator<ConsoItem> {
    override fun compare(first: ConsoItem, second: ConsoItem): Int {
        // compareValues treats null as smaller than any date, so unparseable items sort before all
        // parsed ones and tie with each other.
        return compareValues(
            try {
                DateFormats.dateIsoFormat.parse(first.isoDate)
            } catch (e: ParseException) {
                null
            },
            try {
                DateFormats.dateIsoFormat.parse(second.isoDate)
            } catch (e: ParseException) {
                null
            }
        )
    }
}
