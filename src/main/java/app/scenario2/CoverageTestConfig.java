/*
 * Configures a coverage test: roaming is fixed as not allowed, the test type is COVERAGE, and the
 * step detector is a CoverageKpiCollector that receives this object as its configuration.
 */
package app.scenario2;

import android.content.Context;
import android.os.Looper;

import com.v3d.android.library.core.configuration.RoamingMode;

import java.util.List;

import app.privacy.AnonymousFilter;
import app.monitor.CoverageKpiCollector;
import app.monitor.KpiProviderService;
import app.monitor.ManagerRegistry;
import app.monitor.PermissionHelper;
import gps.configuration.GpsConfiguration;
import measurement.TestType;
import scenario.BaseScenario;
import scenario.KpiTerminationChecker;
import services.ConnectableService;

public class CoverageTestConfig extends AbstractTestConfig implements ConnectableService
{
    public CoverageTestConfig(boolean enabled,
                       List servers,
                       List filters,
                       GpsConfiguration settings,
                       RoamingMode roamingMode) {
        // The second argument is roamingAllowed, fixed to false here, so isActive always returns
        // false for this type.
        super(enabled, false, servers, filters, settings, roamingMode);
    }
    
    @Override
    public boolean isEnabled()
    {
        // False whatever enabled was; that argument only reaches isLocationAllowed in the base
        // class.
        return false;
    }

    @Override
    public TestType getService() {
        return TestType.COVERAGE;
    }

    @Override
    public BaseScenario createStepDetector(Context context,
                                           KpiTerminationChecker terminationChecker,
                                           PermissionHelper permissionHelper,
                                           AnonymousFilter anonymousFilter,
                                           ManagerRegistry managerRegistry,
                                           KpiProviderService kpiProviderHost,
                                           List eventListeners,
                                           Looper eventLooper)
    {
        // A new collector is built on each call; this is the only config here that also forwards
        // the PermissionHelper, placed last in the collector's argument list.
        return new CoverageKpiCollector(context, this, anonymousFilter, terminationChecker, managerRegistry, kpiProviderHost, eventListeners, eventLooper, permissionHelper);
    }
}
