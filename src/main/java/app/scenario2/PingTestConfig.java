/*
 * Configures a ping test: a target host and a count are added to the shared settings, the test
 * type is PING, and the step detector is a PingExecutor that receives this object to read them.
 */
package app.scenario2;

import android.content.Context;
import android.os.Looper;

import com.v3d.android.library.core.configuration.RoamingMode;

import java.util.List;

import app.privacy.AnonymousFilter;
import app.monitor.KpiProviderService;
import app.monitor.ManagerRegistry;
import app.monitor.PermissionHelper;
import app.monitor.PingExecutor;
import gps.configuration.GpsConfiguration;
import measurement.TestType;
import scenario.BaseScenario;
import scenario.KpiTerminationChecker;

public class PingTestConfig extends AbstractTestConfig
{
    /**
     * Both fields are public as well as exposed through getters, so code can read them either way;
     * final keeps them fixed after construction.
     */
    public final String host;
    public final int count;
    
    public PingTestConfig(boolean enabled,
                          boolean roamingAllowed,
                          List servers,
                          List filters,
                          GpsConfiguration settings,
                          String host,
                          int count,
                          RoamingMode roamingMode) {
        super(enabled, roamingAllowed, servers, filters, settings, roamingMode);
        
        // Host and count are stored unchecked, so a null host or a zero or negative count reaches
        // the executor as given.
        this.host = host;
        this.count = count;
    }

    @Override
    public boolean isEnabled()
    {
        // Always true, whatever enabled was passed.
        return true;
    }

    public int getCount() {
        return this.count;
    }

    public String getHost() {
        return host;
    }

    @Override
    public TestType getService() {
        return TestType.PING;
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
        // A new PingExecutor is built on every call; permissionHelper is not used.
        return new PingExecutor(context, this, anonymousFilter, terminationChecker, managerRegistry, kpiProviderHost, eventListeners, eventLooper);
    }
}
