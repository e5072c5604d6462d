/*
 * Declares a sign flag and hour, minute and second values, each boxed, so null is a possible value
 * for every one of them.
 */
package clock.time;

/**
 * Interface representing the time flags
 *
 */

public interface TimeFlags {
    public Integer getHourValue();

    public void setNegative(Boolean negative);

    public void setHourValue(Integer hourValue);

    public Boolean isNegative();

    public void setSecondValue(Integer secondValue);

    public void setMinuteValue(Integer minuteValue);

    public Integer getSecondValue();

    public Integer getMinuteValue();
}
