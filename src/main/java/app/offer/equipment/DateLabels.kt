package app.offer.equipment

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The renewal date of the equipment statistics as a label: an ISO date (yyyy-MM-dd, a time part
 * ignored) becomes dd/MM/yyyy; a date that does not parse is kept as it is; no date gives null.
 */
fun formatDateLabel(date: String?): String? {
    date ?: return null
    return try {
        val parsed = SimpleDateFormat("yyyy-MM-dd", Locale.FRANCE).parse(date) ?: return date
        SimpleDateFormat("dd/MM/yyyy", Locale.FRANCE).format(parsed)
    } catch (e: java.text.ParseException) {
        date
    }
}
