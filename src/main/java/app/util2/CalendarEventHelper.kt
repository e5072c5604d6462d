/*
 * Opens the system calendar's insert screen, prefilled with the event times, title, description
 * and location. The event is saved only if the user saves it in that app.
 */
package app.util2

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.provider.CalendarContract
import org.slf4j.Logger
import org.slf4j.LoggerFactory

abstract class CalendarEventHelper {

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(CalendarEventHelper::class.java)

        /**
         * begin and end are epoch milliseconds, as the CalendarContract extras expect. A null
         * description or location is put as a null extra.
         */
        fun addCalendarEvent(
            begin: Long,
            end: Long,
            title: String,
            description: String?,
            location: String?,
            activity: Activity,
        ) {
            val intent = Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, begin)
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, end)
                .putExtra(CalendarContract.Events.TITLE, title)
                .putExtra(CalendarContract.Events.DESCRIPTION, description)
                .putExtra(CalendarContract.Events.EVENT_LOCATION, location)

            // If no app handles the intent, the exception is swallowed, and the caller gets no
            // sign that nothing opened.
            try {
                activity.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // No calendar application available
            }
        }
    }
}
