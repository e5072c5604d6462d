/*
 * Passes a record's start and end times, in epoch milliseconds, to TimeUtils.splitIntoIntervals
 * with a one-hour step of 3,600,000 ms.
 */
package app.monitor;

import java.util.List;

import records.TimedRecord;

/**
 * Split de tranches horaires.
 */
public abstract class HourlySplitter {
    protected static List splitByHour(TimedRecord record) {
        return TimeUtils.splitIntoIntervals(record.getDate().getTime(),
            record.getDate().getTime() + record.getDuration(),
            3600000L);
    }
}
