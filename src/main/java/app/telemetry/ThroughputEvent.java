/*
 * ConnectivitySnapshot adding session timing, direction and throughput figures. The average
 * throughput and the RTT minimum are boxed, so either may be null.
 */
package app.telemetry;

import app.record.ConnectivitySnapshot;

public interface ThroughputEvent extends ConnectivitySnapshot {

    int getTerminationCode();

    long getSessionTime();

    long getActivityTimeA();

    double getMaxThroughput();
    double getMinThroughput();
    Double getAgentAverageThroughput();
    int getDirection();

    Integer getRTTMinimum();

}
