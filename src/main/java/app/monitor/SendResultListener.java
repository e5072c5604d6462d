package app.monitor;

import java.util.List;

/**
 * Hears the KPIs a send gives back once they are ready (TbmMonitor's batch).
 */
public interface SendResultListener {
    void onResults(List results);
}
