/*
 * Callbacks that report when an alarm is scheduled, fires or fails.
 */
package app.monitor;

import app.exception.CodedWrappedException;

public interface AlarmCallback {
    void onAlarmError(CodedWrappedException e);

    void onAlarmFired();

    void onAlarmScheduled(long timeMillis);
}
