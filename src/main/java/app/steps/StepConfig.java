/*
 * Serializable step configuration that also serves as a ServiceProvider. It says whether the step
 * is enabled or active and whether location is allowed. It also gives the step's filters,
 * triggers, GPS source and roaming mode.
 */
package app.steps;

import android.content.Context;
import android.os.Looper;

import com.v3d.android.library.core.configuration.RoamingMode;

import java.io.Serializable;
import java.util.List;

import app.privacy.AnonymousFilter;
import app.monitor.KpiProviderService;
import app.monitor.ManagerRegistry;
import app.monitor.PermissionHelper;
import gps.configuration.GpsConfiguration;
import scenario.BaseScenario;
import scenario.KpiTerminationChecker;
import services.ServiceProvider;

public interface StepConfig extends
        Serializable,
        ServiceProvider {

    boolean isEnabled();

    boolean isLocationAllowed();

    List getFilters();

    GpsConfiguration getStepSource();

    RoamingMode getRoamingMode();

    List getTriggers();

    /**
     * Creates the BaseScenario for this step from a context, termination checker, permission
     * helper, anonymous filter, manager registry, KPI provider, an untyped list and a Looper.
     */
    BaseScenario createStepDetector(
            Context context,
            KpiTerminationChecker kpiTerminationChecker,
            PermissionHelper permissionHelper,
            AnonymousFilter anonymousFilter,
            ManagerRegistry managerRegistry,
            KpiProviderService kpiProviderHost,
            List list,
            Looper looper);

    boolean isActive();
}
