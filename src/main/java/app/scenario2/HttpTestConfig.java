/*
 * Configures an HTTP transfer test in the same shape as the FTP one: a direction, a secure flag
 * and a parameter map sit beside the shared settings, and the step detector is an HttpExecutor
 * that reads them back from this object. Entries are fetched by ParameterKey and cast to
 * HttpParameter.
 */
package app.scenario2;

import android.content.Context;
import android.os.Looper;

import com.v3d.android.library.core.configuration.RoamingMode;
import com.v3d.equalcore.internal.kpi.enums.EQDirection;

import java.util.HashMap;
import java.util.List;

import app.privacy.AnonymousFilter;
import app.monitor.HttpExecutor;
import app.monitor.KpiProviderService;
import app.monitor.ManagerRegistry;
import app.monitor.PermissionHelper;
import gps.configuration.GpsConfiguration;
import http.HttpParameter;
import measurement.TestType;
import network.ParameterKey;
import scenario.BaseScenario;
import scenario.KpiTerminationChecker;
import services.SecondaryService;

public class HttpTestConfig extends AbstractTestConfig implements SecondaryService {
    private final EQDirection direction;
    private final boolean secure;
    /**
     * Keys are meant to be ParameterKey values and values HttpParameter objects; the untyped map
     * does not enforce either.
     */
    private final HashMap parameters;
    
    public HttpTestConfig(boolean enabled,
                          boolean roamingAllowed,
                          List servers,
                          List filters,
                          GpsConfiguration settings,
                          EQDirection direction,
                          boolean secure,
                          HashMap parameters,
                          RoamingMode roamingMode) {
        super(enabled, roamingAllowed, servers, filters, settings, roamingMode);
        this.direction = direction;
        this.secure = secure;
        this.parameters = parameters;
    }
    
    @Override
    public boolean isEnabled()
    {
        // Returns true regardless of the enabled flag stored in the base class.
        return true;
    }
    
    public HashMap getParameters() {
        // The same map instance that was passed in, not a copy.
        return parameters;
    }
    
    public HttpParameter getParameter(ParameterKey key) {
        // Absent keys give null; a value that is not an HttpParameter makes this cast throw
        // ClassCastException.
        return (HttpParameter) parameters.get(key);
    }

    public EQDirection getDirection() {
        return direction;
    }

    public boolean isSecure() {
        return secure;
    }

    @Override
    public TestType getService() {
        return TestType.HTTP;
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
        // A fresh executor per call, built with this config; the permission helper is not
        // forwarded.
        return new HttpExecutor(context, this, anonymousFilter, terminationChecker, managerRegistry, kpiProviderHost, eventListeners, eventLooper);
    }
}
