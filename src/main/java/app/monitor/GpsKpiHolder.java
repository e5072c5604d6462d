/*
 * Process-wide holder of the latest GPS KPI part that reported itself valid. Invalid updates are
 * ignored, so getGpsKpi keeps the previous valid part, or null before the first one.
 */
package app.monitor;

import com.v3d.equalcore.internal.kpi.part.EQGpsKpiPart;

public class GpsKpiHolder {

    public static GpsKpiHolder instance;

    private EQGpsKpiPart lastGpsKpi;

    private static final Object lock = new Object();

    private GpsKpiHolder() {
    }

    public static GpsKpiHolder getInstance() {
        // Creating the instance under the lock ensures concurrent first callers share one
        // instance.
        synchronized (lock) {
            if (instance == null) {
                instance = new GpsKpiHolder();
            }
            return instance;
        }
    }

    public void updateGpsKpi(final EQGpsKpiPart nextGpsKpi) {
        // The argument must not be null.
        if (nextGpsKpi.isValid()) {
            this.lastGpsKpi = nextGpsKpi;
        }
    }

    public EQGpsKpiPart getGpsKpi() {
        return lastGpsKpi;
    }
}
