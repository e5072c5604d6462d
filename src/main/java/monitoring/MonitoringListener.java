/*
 * Monitoring callbacks: an error event, a stop notice, and a long value on each tick.
 */
package monitoring;

import app.error.ErrorInfo;

public interface MonitoringListener {
    void onEvent(ErrorInfo errorInfo);

    void onStop();

    void onTick(long j);
}
