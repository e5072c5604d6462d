/*
 * Configures a pause step that runs no measurement service: the shared settings are filled with
 * fixed values and empty containers, only a count is kept, and the step detector is a
 * PauseStepExecutor that reads this object.
 */
package app.scenario2;

import android.content.Context;
import android.os.Looper;

import com.v3d.android.library.core.configuration.RoamingMode;

import java.util.ArrayList;
import java.util.List;

import app.privacy.AnonymousFilter;
import app.monitor.KpiProviderService;
import app.monitor.ManagerRegistry;
import app.monitor.PauseStepExecutor;
import app.monitor.PermissionHelper;
import gps.configuration.GpsConfiguration;
import measurement.TestType;
import scenario.BaseScenario;
import scenario.KpiTerminationChecker;
import services.PrimaryService;

public class NullServiceTestConfig extends AbstractTestConfig implements PrimaryService
{
    private final int count;

    public NullServiceTestConfig(int count, RoamingMode roamingMode) {
        // Passing true and false makes isLocationAllowed true and isActive false; the server and
        // filter lists start empty and the GPS configuration is a fresh default instance.
        super(true, false, new ArrayList(), new ArrayList(), new GpsConfiguration(), roamingMode);
        this.count = count;
    }
    
    @Override
    public boolean isEnabled()
    {
        return false;
    }
    
    public int getCount() {
        return count;
    }

    @Override
    public TestType getService()
    {
        // No TestType is attached to this step; callers reading the type get null and must allow
        // for it.
        return null;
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
        return new PauseStepExecutor(context, this, anonymousFilter, terminationChecker, managerRegistry, kpiProviderHost, eventListeners, eventLooper);
    }
}
