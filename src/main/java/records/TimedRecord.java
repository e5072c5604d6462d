package records;

import java.util.Date;

/** A record that spans time: its start date and its duration in milliseconds. */
public interface TimedRecord {
    Date getDate();

    long getDuration();
}
