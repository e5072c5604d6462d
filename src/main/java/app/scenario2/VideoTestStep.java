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
import services.VideoService;

/**
 * Video streaming step (VIDEO_STREAMING): the video's source and id and the test's timeout in
 * seconds. It runs in the agent's overlay service, through OverlayStepExecutor. The flag after the
 * timeout is the step builders' last argument (ChainedTestFactory calls it foreground); nothing
 * reads it yet.
 */
public class VideoTestStep extends AbstractTestConfig implements VideoService {
    private final VideoService.Source source;
    private final String videoId;
    private final int timeout;
    private final boolean foreground;

    public VideoTestStep(boolean locationAllowed,
                         boolean roamingAllowed,
                         List servers,
                         List filters,
                         GpsConfiguration settings,
                         VideoService.Source source,
                         String videoId,
                         int timeout,
                         boolean foreground,
                         RoamingMode roamingMode) {
        super(locationAllowed, roamingAllowed, servers, filters, settings, roamingMode);
        this.source = source;
        this.videoId = videoId;
        this.timeout = timeout;
        this.foreground = foreground;
    }

    public String getVideoId() {
        return videoId;
    }

    public int getTimeout() {
        return timeout;
    }

    /**
     * Always true, as for the web, ping and HTTP steps.
     */
    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public TestType getService() {
        return TestType.VIDEO_STREAMING;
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
        return new OverlayStepExecutor(context, this, anonymousFilter, terminationChecker, managerRegistry, kpiProviderHost, eventListeners, eventLooper);
    }
}
