/*
 * Describes one web-page test step: it keeps a page URL and a timeout, reports its service as WEB,
 * and builds the executor that runs it. A caller of createStepDetector gets an OverlayStepExecutor
 * that holds this same object, so the executor reads the URL and timeout back through the getters.
 */
package app.scenario2;

import android.content.Context;
import android.os.Looper;

import com.v3d.android.library.core.configuration.RoamingMode;

import java.util.List;

import app.privacy.AnonymousFilter;
import app.monitor.KpiProviderService;
import app.monitor.ManagerRegistry;
import app.monitor.OverlayStepExecutor;
import app.monitor.PermissionHelper;
import gps.configuration.GpsConfiguration;
import measurement.TestType;
import scenario.BaseScenario;
import scenario.KpiTerminationChecker;
import services.WebService;

/**
 * Web page step (WEB): the page's URL and the test's timeout in seconds. It runs in the agent's
 * overlay service (WebStepExecutor loads the page there), through OverlayStepExecutor.
 */
public class WebTestStep extends AbstractTestConfig implements WebService {
    private final String url;
    /**
     * Stored as given; no range check is made here, so zero or negative values pass through
     * unchanged.
     */
    private final int timeout;

    public WebTestStep(boolean enabled,
                       boolean roamingAllowed,
                       List servers,
                       List filters,
                       GpsConfiguration settings,
                       String url,
                       int timeout,
                       RoamingMode roamingMode) {
        // The enabled flag goes to the base class in the slot where VideoTestStep passes
        // locationAllowed.
        super(enabled, roamingAllowed, servers, filters, settings, roamingMode);
        this.url = url;
        this.timeout = timeout;
    }

    /**
     * Always true, as for the ping and HTTP steps; the enabled constructor argument is reported by
     * isLocationAllowed.
     */
    @Override
    public boolean isEnabled() {
        return true;
    }

    public String getUrl() {
        return url;
    }

    public int getTimeout() {
        return timeout;
    }

    @Override
    public TestType getService() {
        // The service type is fixed per class; VideoTestStep returns VIDEO_STREAMING at the same
        // point.
        return TestType.WEB;
    }

    @Override
    public BaseScenario createStepDetector(Context context,
                                           KpiTerminationChecker terminationChecker,
                                           PermissionHelper permissionHelper,
                                           AnonymousFilter anonymousFilter,
                                           ManagerRegistry managerRegistry,
                                           KpiProviderService kpiProviderHost,
                                           List eventListeners,
                                           Looper eventLooper) {
        // Each call builds a new executor, handing it this step together with the filter,
        // termination checker, registry, KPI host, listeners and looper.
        return new OverlayStepExecutor(context, this, anonymousFilter, terminationChecker, managerRegistry, kpiProviderHost, eventListeners, eventLooper);
    }
}
