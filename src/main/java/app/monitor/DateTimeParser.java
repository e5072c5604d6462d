package app.monitor;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Reads a schedule's day of the week and "HH:mm" time as a timestamp in the current week.
 */
public final class DateTimeParser {
    private DateTimeParser() {
    }

    /**
     * The time of the given weekday (Calendar.DAY_OF_WEEK) of the current week, in the default
     * time zone; it may lie in the past.
     */
    public static long parseTimestamp(int weekday, String time) throws ParseException {
        Calendar parsed = Calendar.getInstance();
        parsed.setTime(new SimpleDateFormat("HH:mm", Locale.US).parse(time));
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_WEEK, weekday);
        calendar.set(Calendar.HOUR_OF_DAY, parsed.get(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE, parsed.get(Calendar.MINUTE));
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
