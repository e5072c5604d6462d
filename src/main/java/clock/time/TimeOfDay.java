/*
 * Describes a time of day with hour, minute, seconds, meridiem and hour and minute offsets. It
 * links the offset to an a_2 time span through the nested converter.
 */
package clock.time;

import app.numbers.a_2;

/**
 * Represents a time of day
 *
 */
public interface TimeOfDay {
    public Integer getOffsetMinutes();

    public Integer getMinute();

    public void setMinute(Integer minute);

    public Integer getHour();

    public void setTimeSpan(a_2 timeSpan);

    public Meridiem getMeridiem();

    public Integer getOffsetHours();

    public Integer getSeconds();

    public void setHourOffset(Integer hourOffset);

    public void setMinuteOffset(Integer minuteOffset);

    public void setSeconds(Integer seconds);

    public void setMillis(Integer millis);

    public void setMeridiem(Meridiem meridiem);

    public a_2 getTimeSpan();

    public static abstract class TimeConverter {
        // the time span is built from and read back with 9 digits
        public static a_2 toTimeSpan(TimeOfDay timeOfDay) {
            // A null offset yields a null span rather than an a_2 built from null.
            Integer totalMinutes = timeOfDay.getOffsetMinutes();
            if (totalMinutes == null) {
                return null;
            }
            return new a_2(totalMinutes, 9);
        }

        /**
         * This is the reverse of toTimeSpan, but it writes through setMinuteOffset. A null span
         * clears the offset to null instead of failing.
         */
        public static void fromTimeSpan(TimeOfDay timeOfDay, a_2 timeSpan) {
            Integer totalMinutes = timeSpan == null ? null : timeSpan.d(9);
            timeOfDay.setMinuteOffset(totalMinutes);
        }
    }
}
