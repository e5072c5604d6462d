/*
 * Static helpers that parse and format times with SimpleDateFormat in the default locale, and that
 * drop the time part of a Date.
 */
package dates;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public abstract class DateUtils2 {
    private static final DateFormat isoDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
    private static final DateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

    /**
     * Parses an "HH:mm" string such as "14:30"; fields missing from the pattern take their
     * defaults, and text that does not match throws ParseException.
     */
    public static Date parseTime(String isoStringDate) throws ParseException {
        return parse(isoStringDate, timeFormat);
    }

    public static Date parse(String isoStringDate, DateFormat dateFormat) throws ParseException {
        return dateFormat.parse(isoStringDate);
    }

    /**
     * Builds a new format on each call; 9:05 becomes "09h05".
     */
    public static String formatTimeHm(Date date) {
        return format(date, new SimpleDateFormat("HH'h'mm", Locale.getDefault()));
    }

    /**
     * Rebuilds the date from year, month and day only, so hour, minute, second and millisecond are
     * zero in the default time zone.
     */
    public static Date truncateToDay(Date date){
        Calendar cal = new GregorianCalendar();
        cal.setTime(date);
        return new GregorianCalendar(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).getTime();
    }

    public static String formatTime(Date date) {
        return format(date, timeFormat);
    }

    public static String format(Date date, DateFormat dateFormat) {
        return dateFormat.format(date);
    }
}
