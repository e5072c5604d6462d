/*
 * ConnectivitySnapshot adding a termination code, a session time and getActivityTimeA.
 */
package app.telemetry;

import app.record.ConnectivitySnapshot;

public interface SessionEndEvent extends ConnectivitySnapshot {

    int getTerminationCode();

    long getSessionTime();

    long getActivityTimeA();

}
