/*
 * ConnectivitySnapshot declaring the same three members as SessionEndEvent.
 */
package app.telemetry;

import app.record.ConnectivitySnapshot;

public interface SessionTerminationEvent extends ConnectivitySnapshot {

	int getTerminationCode();

	long getSessionTime();

	long getActivityTimeA();

}
