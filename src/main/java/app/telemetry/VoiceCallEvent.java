/*
 * Voice-call ConnectivitySnapshot subtype that declares no further members.
 */
package app.telemetry;

import app.record.ConnectivitySnapshot;

public interface VoiceCallEvent extends ConnectivitySnapshot {

}
