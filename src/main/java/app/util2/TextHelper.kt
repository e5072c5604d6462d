/*
 * Text and time helpers that return strings, styled text or UiText values resolved later. The
 * elapsed-time functions parse a timestamp as GMT and subtract it from the current GMT time. The
 * object re-exposes most of these functions to Java as static methods.
 */
package app.util2

import accounts.DateFormats
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.fromHtml
import app.appointment.slot.UiText
import app.resources.ColorIds
import app.resources.ResourceIds
import java.text.Normalizer
import java.text.ParseException
import java.util.Calendar
import java.util.TimeZone
import kotlin.time.Duration.Companion.milliseconds

/**
 * Empty pieces are dropped and each kept piece is lowercased with a capital first letter, so
 * "JOHN,,DOE" split on "," and joined with " " gives "John Doe".
 */
fun String.joinNonBlank(delimiter: String, joinSeparator: String) =
  split(delimiter)
    .filter { it.isNotEmpty() }
    .joinToString(joinSeparator) { it.lowercase().replaceFirstChar { char -> char.uppercaseChar() } }

@Throws(ParseException::class)
fun String.parseElapsedSince(): UiText {
  val dateFormat = DateFormats.FORMAT_DATE_DD_MM_YYYY_HH_MM_SS
  dateFormat.timeZone = TimeZone.getTimeZone("GMT")
  val date = dateFormat.parse(this)
  val dateNow = Calendar.getInstance(TimeZone.getTimeZone("GMT")).time

  return date?.let {
    val duration = (dateNow.time - date.time).milliseconds
    val days = duration.inWholeDays
    val hours = duration.inWholeHours % 24
    val minutes = duration.inWholeMinutes % 60

    // Only the largest nonzero unit is shown, so 1 day 5 hours gives just the day count; a future
    // date gives negative values and falls through to the less-than-a-minute text.
    when {
      days > 0 -> UiText.PluralResource(ColorIds.days, days.toInt(), days)
      hours > 0 -> UiText.PluralResource(ColorIds.hours, hours.toInt(), hours)
      minutes > 0 -> UiText.PluralResource(ColorIds.minutes, minutes.toInt(), minutes)
      else -> return UiText.ResourceString(ResourceIds.lessThanOneMinute)
    }
  } ?: UiText.empty()
}

/**
 * Accepts exactly twelve hex digits; appending a colon after every pair makes 18 characters, and
 * the substring drops the final colon, so "001A2B3C4D5E" becomes "00:1A:2B:3C:4D:5E".
 */
fun String.extractMacAddress(): String? {
  if (this.matches("^([0-9A-Fa-f]{12})".toRegex())) {
    return this.replace("(.{2})".toRegex(), "$1:").substring(0, 17)
  }
  return null
}

fun String.formatElapsedTime(): UiText {
  val dateFormat = DateFormats.isoUtcFormat
  dateFormat.timeZone = TimeZone.getTimeZone("GMT")
  val date = dateFormat.parse(this)
  val dateNow = Calendar.getInstance(TimeZone.getTimeZone("GMT")).time

  return date?.let {
    val duration = (dateNow.time - date.time).milliseconds
    duration.toComponents { days, hours, minutes, _, _ ->
      val elapsed = UiText.JoinedText(arrayOf(), UiText.PlainText(" "))

      // Over ten days, only days show; otherwise the largest unit shows plus the next one when
      // nonzero, such as days then hours. Under a minute, or a future date, gives empty text.
      when {
        days > 10 -> elapsed.appendAll(UiText.PluralResource(ColorIds.days, days.toInt(), days))
        days > 0 -> {
          elapsed.appendAll(UiText.PluralResource(ColorIds.days, days.toInt(), days))
          if (hours > 0) {
            elapsed.appendAll(UiText.PluralResource(ColorIds.hours, hours, hours))
          }
        }
        hours > 0 -> {
          elapsed.appendAll(UiText.PluralResource(ColorIds.hours, hours, hours))
          if (minutes > 0) {
            elapsed.appendAll(UiText.PluralResource(ColorIds.minutes, minutes, minutes))
          }
        }
        minutes > 0 -> elapsed.appendAll(UiText.PluralResource(ColorIds.minutes, minutes, minutes))
        else -> return UiText.empty()
      }
      elapsed
    }
  } ?: UiText.empty()
}

fun String.removeAccents(): String {
  // NFD splits accented letters into a base letter plus combining marks (category Mn), which the
  // regex removes, so "é" becomes "e".
  val normalize = Normalizer.normalize(this, Normalizer.Form.NFD)
  return "\\p{Mn}+".toRegex().replace(normalize, "")
}

fun List<String?>.toHtmlBulletList(): AnnotatedString {
  val htmlBuilder = StringBuilder()
  htmlBuilder.append("<ul>")

  for (item in this) {
    // Null items are skipped, and an empty list yields an empty list element.
    item?.let { htmlBuilder.append("<li>" + item + "</li>") }
  }

  htmlBuilder.append("</ul>")
  return AnnotatedString.fromHtml(htmlBuilder.toString())
}

/**
 * An odd length leaves a single last character, so "ABCDE" gives "AB CD E".
 */
fun String.spaceEveryTwoChars(): String = chunked(2).joinToString(" ")

/**
 * The file's functions as its Java callers name them
 * (`TextHelper.removeAccents(s)`).
 */
object TextHelper {
  @JvmStatic
  fun joinNonBlank(text: String, delimiter: String, joinSeparator: String) = text.joinNonBlank(delimiter, joinSeparator)

  @JvmStatic
  fun formatElapsedTime(text: String): UiText = text.formatElapsedTime()

  @JvmStatic
  fun removeAccents(text: String): String = text.removeAccents()

  @JvmStatic
  fun toHtmlBulletList(items: List<String?>): AnnotatedString = items.toHtmlBulletList()

  @JvmStatic
  fun spaceEveryTwoChars(text: String): String = text.spaceEveryTwoChars()
}
