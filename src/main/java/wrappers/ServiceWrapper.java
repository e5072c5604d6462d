/*
 * Implements InformationProvider by delegating to a ScanService, converting KpiType values to
 * their ordinals before record creation and reporting itself always available.
 */
package wrappers;

import agent.api.InformationProvider;

import app.telemetry.NetworkRecord;

import app.monitor.Availability;
import vallelix.ScanService;

import kpi.KpiType;

import monitoring.MonitoringListener;

public class ServiceWrapper implements InformationProvider, Availability {
    private transient ScanService service;

    // constructor: ServiceWrapper
    public ServiceWrapper(ScanService service) {
        super();

        this.service = service;
    }

    // method: setConfig
    @Override
    public void setConfig(MonitoringListener nsam) {
        service.setConfig(nsam);
    }

    // method: isAvailable
    @Override
    public boolean isAvailable() {
        return true;
    }

    // method: createKpis
    @Override
    public NetworkRecord createKpis(KpiType... kpis) {
        // Each KPI is sent as its enum ordinal, so reordering KpiType constants changes the ints
        // the service receives; e.g. constants at positions 0 and 3 become [0, 3], and no
        // arguments give an empty array.
        int[] kpiInts = new int[kpis.length];
        for(int i = 0; i < kpis.length; i++) {
            kpiInts[i] = kpis[i].ordinal();
        }

        return service.createRecord(kpiInts);
    }

    // method: getDqaId
    @Override
    public String getDqaId() {
        return service.getDqaId();
    }

    // method: isLicenseActive
    @Override
    public boolean isLicenseActive() {
        return service.isLicenseActive();
    }
}
