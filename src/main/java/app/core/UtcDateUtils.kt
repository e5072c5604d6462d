/*
 * Formats and parses epoch milliseconds as UTC text in a compact layout and an ISO-style layout.
 * Formatting maps 0 to an empty string, and parsing maps null or unparseable input to 0.
 */
package app.core

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object UtcDateUtils {

    private val LOGGER: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger(UtcDateUtils::class.java)


    /**
     * Builds a new formatter per call because SimpleDateFormat instances are not thread-safe. For
     * example, 1000 becomes 19700101000001Z.
     */
    @JvmStatic
    fun formatCompactUtc(millis: Long): String =
        if (millis == 0L) "" else SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }.format(Date(millis)) + "Z"

    /**
     * The pattern has no Z, but parse(String) ignores trailing text, so 19700101000001Z parses
     * back to 1000.
     */
    @JvmStatic
    fun parseCompactUtc(value: String?): Long =
        if (value == null) 0L else try {
            SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).apply {
                timeZone = TimeZone.getTimeZone("UTC")
            }.parse(value)?.time ?: 0L
        } catch (_: ParseException) {
            0L
        }

    /**
     * 1000 becomes 1970-01-01T00:00:01.000Z. The Z is a literal, which matches because the zone is
     * fixed to UTC.
     */
    fun formatIsoUtc(millis: Long): String =
        if (millis == 0L) "" else SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }.format(Date(millis))

    /**
     * The quoted Z is matched literally, so an input with a numeric offset such as +00:00 fails
     * and yields 0.
     */
    fun parseIsoUtc(value: String?): Long =
        if (value == null) 0L else try {
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH).apply {
                timeZone = TimeZone.getTimeZone("UTC")
            }.parse(value)?.time ?: 0L
        } catch (_: ParseException) {
            0L
        }
}
