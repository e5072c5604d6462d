/*
 * Pairs a UsageEvent with the long timestamp it belongs to; both are fixed at construction.
 */
package app.monitor;

public class TimedValue
{
    private final long timestamp;
    private final UsageEvent value;

    /**
     * Build a DTO with  timestamp and a payload
     */
    public TimedValue(long timestamp, UsageEvent value)
    {
        this.timestamp = timestamp;
        this.value = value;
    }

    public long getTimestamp()
    {
        return timestamp;
    }

    public UsageEvent getValue()
    {
        return value;
    }
}
