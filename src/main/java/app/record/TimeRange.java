/*
 * Named time span that exposes its start, end and duration as longs.
 */
package app.record;

public interface TimeRange {
    long getDuration();

    long getEndTime();

    String getName();

    long getStartTime();
}
