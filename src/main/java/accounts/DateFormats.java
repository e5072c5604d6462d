/*
 * Holds shared SimpleDateFormat instances for the app's date patterns, plus three null-tolerant
 * helpers that parse, format or convert text with a format the caller picks. Every format is built
 * once in the static block, and all but one use the French locale. Callers pass one of these
 * fields, or their own format, into parseDate, formatDate or reformatDate. SimpleDateFormat keeps
 * mutable state while parsing and formatting, so a shared instance used from several threads needs
 * outside synchronization.
 */
package accounts;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class DateFormats {
   /** Day, month, year and time to the second, e.g. "05/03/2024 14:30:00". */
   public static SimpleDateFormat FORMAT_DATE_DD_MM_YYYY_HH_MM_SS;
   public static SimpleDateFormat compactDateFormat;
   public static SimpleDateFormat compactDateTimeZFormat;
   public static SimpleDateFormat dateDashFrenchFormat;
   public static SimpleDateFormat dateIsoFormat;
   public static SimpleDateFormat dateTimeDashFormat;
   public static SimpleDateFormat dateTimeFrenchFormat;
   public static SimpleDateFormat dateTimeFrenchNoSecondsFormat;
   public static SimpleDateFormat dateTimeFrenchSecondsFormat;
   public static SimpleDateFormat dateTimeShortFormat;
   public static SimpleDateFormat dayMonthFormat;
   public static SimpleDateFormat dayMonthNameFormat;
   public static SimpleDateFormat dayMonthNameLongFormat;
   public static SimpleDateFormat dayMonthTimeFormat;
   public static SimpleDateFormat dayMonthYearFormat;
   public static SimpleDateFormat dayOfMonthFormat;
   public static SimpleDateFormat frenchDateFormat;
   public static SimpleDateFormat fullWeekdayFormat;
   public static SimpleDateFormat hourFormat;
   public static SimpleDateFormat hourMinuteFormat;
   public static SimpleDateFormat isoDateTimeSpacedFormat;
   public static SimpleDateFormat isoDateTimeTFormat;
   public static SimpleDateFormat isoMillisOffsetFormat;
   public static SimpleDateFormat isoMillisUtcFormat;
   public static SimpleDateFormat isoUtcFormat;
   public static SimpleDateFormat rfcDateTimeZoneFormat;
   public static SimpleDateFormat shortDateFormat;
   public static SimpleDateFormat shortWeekdayFormat;
   public static SimpleDateFormat timeOnlyFormat;
   public static SimpleDateFormat weekdayDayMonthFormat;

   static {
      // Locale.FRANCE makes MMMM, EE and EEEE produce French month and weekday names, and parse
      // expects those names in text that uses them.
      Locale locale = Locale.FRANCE;
      dateIsoFormat = new SimpleDateFormat("yyyy-MM-dd", locale);
      dateTimeShortFormat = new SimpleDateFormat("dd/MM/yy HH:mm", locale);
      dateTimeFrenchFormat = new SimpleDateFormat("dd/MM/yyyy à HH:mm", locale);
      dateTimeFrenchSecondsFormat = new SimpleDateFormat("dd/MM/yyyy à HH:mm:ss", locale);
      dateTimeFrenchNoSecondsFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm", locale);
      dateTimeDashFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm", locale);
      weekdayDayMonthFormat = new SimpleDateFormat("EEEE dd MMMM", locale);
      // Formatted output has two spaces between the date and the time.
      isoDateTimeSpacedFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm", locale);
      dayMonthTimeFormat = new SimpleDateFormat("dd/MM HH:mm", locale);
      dayMonthFormat = new SimpleDateFormat("dd/MM", locale);
      compactDateFormat = new SimpleDateFormat("yyyyMMdd", locale);
      frenchDateFormat = new SimpleDateFormat("dd/MM/yyyy", locale);
      shortDateFormat = new SimpleDateFormat("dd/MM/yy", locale);
      dayMonthNameFormat = new SimpleDateFormat("dd MMMM", locale);
      dayMonthYearFormat = new SimpleDateFormat("dd MMMM yyyy", locale);
      isoDateTimeTFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", locale);
      dateDashFrenchFormat = new SimpleDateFormat("dd-MM-yyyy", locale);
      timeOnlyFormat = new SimpleDateFormat("HH:mm", locale);
      // The only US-locale format, so MMM gives English month abbreviations; Z writes a numeric
      // offset such as +0100.
      rfcDateTimeZoneFormat = new SimpleDateFormat("yyyy/MMM/dd HH:mm:ss Z", Locale.US);
      // The quoted 'Z' is literal text, not a zone. No zone is set on this formatter here, so it
      // formats in the default time zone while still printing Z.
      isoUtcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", locale);
      // Z writes an offset without a colon (+0100), while XXX on the next line writes one with a
      // colon (+01:00), or Z for UTC.
      isoMillisUtcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", locale);
      isoMillisOffsetFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", locale);
      // The quoted h is a literal separator: 14 o'clock formats as 14h, and hourMinuteFormat gives
      // 14h30.
      hourFormat = new SimpleDateFormat("HH'h'", locale);
      hourMinuteFormat = new SimpleDateFormat("HH'h'mm", locale);
      shortWeekdayFormat = new SimpleDateFormat("EE", locale);
      fullWeekdayFormat = new SimpleDateFormat("EEEE", locale);
      dayOfMonthFormat = new SimpleDateFormat("dd", locale);
      // Same pattern as dayMonthNameFormat, but a separate instance.
      dayMonthNameLongFormat = new SimpleDateFormat("dd MMMM", locale);
      compactDateTimeZFormat = new SimpleDateFormat("yyyyMMddHHmmss'Z'", locale);
      FORMAT_DATE_DD_MM_YYYY_HH_MM_SS = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", locale);

   }

   /**
    * Returns null both for null text and for text the format can't parse. DateFormat.parse reads
    * from the start of the text and may ignore trailing characters.
    */
   public static Date parseDate(String text, SimpleDateFormat format) {
      if (text != null) {
         try {
            return format.parse(text);
         } catch (ParseException pe) {
            return null;
         }
      } else {
         return null;
      }
   }

   public static String formatDate(Date date, SimpleDateFormat format) {
      return date != null ? format.format(date) : null;
   }

   /**
    * Parses with inputFormat and writes with outputFormat. For example, yyyy-MM-dd text passed
    * through dateIsoFormat and frenchDateFormat comes back as dd/MM/yyyy. Unlike parseDate,
    * unparseable input is returned unchanged, and null stays null.
    */
   public static String reformatDate(String text, SimpleDateFormat inputFormat, SimpleDateFormat outputFormat) {
      if (text != null) {
         try {
            return outputFormat.format(inputFormat.parse(text));
         } catch (ParseException pe) {
            return text;
         }
      } else {
         return null;
      }
   }
}
