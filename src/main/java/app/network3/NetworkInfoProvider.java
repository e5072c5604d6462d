/*
 * Timestamped record covering a time range that reports a network technology and a readiness flag.
 */
package app.network3;

import network.NetworkTechnology;
import app.record.TimeRange;
import app.record.TimestampedRecord;

public interface NetworkInfoProvider extends TimeRange, TimestampedRecord {

    NetworkTechnology getGeneration();

    boolean isReady();

}
