package app.monitor;

/**
 * A span of time in milliseconds, from start (inclusive) to end, as TimeUtils.splitIntoIntervals
 * cuts a period.
 */
public class TimeInterval {

    private final long start;
    private final long end;

    public TimeInterval(long start, long end) {
        this.start = start;
        this.end = end;
    }
}
