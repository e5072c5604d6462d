/*
 * Timestamped record giving a network service state and a SIM identifier, the latter through
 * getMetrics.
 */
package app.network3;

import cellular.band.NetworkServiceState;
import app.record.TimestampedRecord;
import sim.SimIdentifier;

public interface NetworkDataSource extends TimestampedRecord {

    NetworkServiceState getState();

    SimIdentifier getMetrics();

}
