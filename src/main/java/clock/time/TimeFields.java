package clock.time;

/**
 * Interface representing common time fields
 *
 */

public interface TimeFields {
    /**
     * All values are boxed Integer, so any getter here can return null.
     */
    public Integer getSecond();                     // defines the second

    public void setMillisecond(Integer millisecond);

    public Integer getHour();                       // defines the hour

    public void setHour(Integer hour);

    public void setSecond(Integer second);

    public Integer getMillisecond();

    public void setDay(Integer day);                // defines the day

    public Integer getDay();

    public void setMinute(Integer minute);          // defines the minute

    public Integer getMinute();
}
