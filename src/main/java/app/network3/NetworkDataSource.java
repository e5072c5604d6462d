package app.network3;

import app.network.NetworkStatus;
import app.record.TimestampedRecord;
import sim.SimIdentifier;

/**
 * A timestamped record exposing the network status, with metrics typed as SimIdentifier.
 */
public interface NetworkDataSource extends TimestampedRecord {

    NetworkStatus getState();

    SimIdentifier getMetrics();

}
