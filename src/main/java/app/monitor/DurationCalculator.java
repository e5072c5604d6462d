package app.monitor;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A named cube column with the value a new row starts with; splits a measured duration into the
 * calendar periods that it spans.
 */
public abstract class DurationCalculator {
    private final String name;
    private final Object defaultValue;

    public DurationCalculator(String name, Object defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    public String getName() {
        return name;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }

    /**
     * Splits the duration (ms) that begins at date at each boundary of the calendar field (5:
     * a day), in order: the start of each piece and its length. A zero duration gives one piece.
     */
    public static Map<Date, Long> bucketsFor(Date date, long duration, int calendarField) {
        Map<Date, Long> buckets = new LinkedHashMap<>();
        long start = date.getTime();
        long end = start + Math.max(duration, 0L);
        do {
            Calendar next = Calendar.getInstance();
            next.setTimeInMillis(start);
            next.set(Calendar.HOUR_OF_DAY, 0);
            next.set(Calendar.MINUTE, 0);
            next.set(Calendar.SECOND, 0);
            next.set(Calendar.MILLISECOND, 0);
            next.add(calendarField, 1);
            long pieceEnd = Math.min(end, next.getTimeInMillis());
            buckets.put(new Date(start), pieceEnd - start);
            start = pieceEnd;
        } while (start < end);
        return buckets;
    }
}
