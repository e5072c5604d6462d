/*
 * ConnectivitySnapshot adding a remote Pnum string, a call direction, a termination code and a
 * speech time.
 */
package app.telemetry;

import app.record.ConnectivitySnapshot;

public interface CallSpeechEvent extends ConnectivitySnapshot {

    String getRemotePnum();

    int getCallDirection();

    int getTerminationCode();

    long getSpeechTime();

}
