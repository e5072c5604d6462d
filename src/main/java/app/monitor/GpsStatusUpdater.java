/*
 * Copies the step source's GPS status onto a KPI record and reports whether that source is active.
 */
package app.monitor;

import app.steps.StepConfig;
import com.v3d.equalcore.internal.kpi.EQKpiBase;
import com.v3d.equalcore.internal.kpi.part.EQGpsKpiPart;

import app.location.GpsStatus;

public class GpsStatusUpdater {

    private final StepConfig remote;

    public GpsStatusUpdater(StepConfig remote) {
        this.remote = remote;
    }


    /**
     * Status 3 maps to DISABLE_BY_USER and 2 to DISABLE_BY_SERVER. Any other value, including 1 or
     * negatives, maps to UNKNOWN.
     */
    private GpsStatus mapStatus(int status) {
        switch (status) {
            case 3:
                return GpsStatus.DISABLE_BY_USER;
            case 2:
                return GpsStatus.DISABLE_BY_SERVER;
            default:
                return GpsStatus.UNKNOWN;
        }
    }


    public boolean applyGpsStatus(EQKpiBase kpiEntity) {
        EQGpsKpiPart gpsInfos = kpiEntity.getGpsInfos();

        if (gpsInfos != null) {
            gpsInfos.setStatus(this.mapStatus(remote.getStepSource().getStatus()));
        }

        // The active flag is returned even when the KPI has no GPS part and nothing was written.
        return remote.getStepSource().isActive();
    }
}
