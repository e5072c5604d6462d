/*
 * Pairs a DeviceKpiServiceLite with the alerting manager as an EventMarker; it only stores both
 * and always reports itself available.
 */
package wrappers;

import app.marker.EventMarker;

import app.monitor.AlertingManagerService;
import app.monitor.Availability;
import app.monitor.DeviceKpiServiceLite;

public class DataWrapper implements EventMarker, Availability {

    private DeviceKpiServiceLite kpiService;
    private AlertingManagerService alerting;

    /**
     * Built by WrapperGroup with the alerting manager shared among its wrappers.
     */
    public DataWrapper(DeviceKpiServiceLite kpiService, AlertingManagerService alerting) {
        super();

        this.kpiService = kpiService;
        this.alerting = alerting;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

}
