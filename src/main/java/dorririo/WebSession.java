/*
 * Wraps one script envelope and runs either a web step or a video step against it, sending
 * progress to the attached listener and finished parts to the OcmManager. Start, stop and running
 * state all go through the store, keyed by the envelope's identifier. setListener both keeps the
 * listener and starts the store entry for the session's id. Until a listener is set, progress
 * callbacks are dropped.
 */
package dorririo;

import android.webkit.WebView;

import com.v3d.equalcore.internal.kpi.EQRawDataBase;
import com.v3d.equalcore.internal.kpi.part.EQDorriRioPart;
import com.v3d.equalcore.internal.kpi.part.KpiPart;
import com.v3d.equalcore.internal.kpi.rawdata.EQWebRawData;
import com.v3d.equalcore.internal.scenario.overlay.StepEventHandler;

import app.kpi.KpiListener;
import app.monitor.OcmManager;
import app.monitor.ScriptEnvelope;
import app.monitor.VideoStepExecutor;
import app.monitor.DorriRioListener;
import app.monitor.WebStepExecutor;
import app.scenario2.VideoTestStep;
import app.scenario2.WebTestStep;

import services.WebService;
import services.VideoService;

import youtube.YouTubePlayerView;

public class WebSession implements KpiSession {

    private OcmManager store;
    private KpiListener listener;
    private VideoStepExecutor scenario;
    private WebStepExecutor dorriRio;
    private ScriptEnvelope kpi;

    public WebSession(ScriptEnvelope e, OcmManager store) {
        this.kpi = e;
        this.store = store;
    }

    /**
     * Sends the text to the video executor as an update and to the web executor as an abort
     * reason, whichever of them exist. Both can receive it, and the result is true in every case.
     */
    public boolean update(String updateInformation) {
        // The field is read once into a local so that the null check and the call use the same
        // instance.
        VideoStepExecutor localVideo = scenario;
        if (localVideo != null) {
            localVideo.applyUpdate(updateInformation);
        }

        WebStepExecutor localWeb = dorriRio;
        if (localWeb != null) {
            localWeb.abortWithReason(updateInformation);
        }
        return true;
    }

    /**
     * The service is cast to WebTestStep, so any other WebService type throws ClassCastException
     * here.
     */
    public void start(WebView webView, WebService step) {
        dorriRio = new WebStepExecutor(webView, (WebTestStep) step, new DorriRioListener() {
            @Override
            public void onKpiPart(EQDorriRioPart part) {
                // The identifier is read when the part arrives, so a setKpi call made before
                // completion changes which id receives the bundle.
                store.onDelegatedTaskDone(kpi.getIdentifier(), part.generateBundle());
            }

            @Override
            public void onRawData(int status, EQWebRawData data) {
                KpiListener localListener = listener;
                if (localListener != null) {
                    // Only the step and raw data are meaningful; every numeric slot is passed as
                    // -1.
                    localListener.onStepProgress(-1, -1, step, -1, -1, data, -1, -1);
                }
            }
        });
        dorriRio.start();
    }

    @Override
    public void setListener(KpiListener kpiListener) {
        this.listener = kpiListener;
        // Besides keeping the listener for progress callbacks, this starts the store entry for
        // this session's id with the same listener.
        store.start(getKpiId(), kpiListener);
    }

    /**
     * Video counterpart of start: the service must be a VideoTestStep or the cast throws.
     */
    public void startScenario(YouTubePlayerView webView, VideoService step) {
        scenario = new VideoStepExecutor(webView, (VideoTestStep) step, new StepEventHandler.StepListener() {
            @Override
            public void onProgress(int status, int percent, EQRawDataBase data) {
                KpiListener localListener = listener;
                if (localListener != null) {
                    // Only the percent is passed through; the status and the other numbers become
                    // -1.
                    localListener.onStepProgress(-1, -1, step, -1, percent, data, -1, -1);
                }
            }

            @Override
            public void onFinish(KpiPart partial) {
                store.onDelegatedTaskDone(kpi.getIdentifier(), partial.generateBundle());
            }
        });
        scenario.run();
    }

    @Override
    public String getLabel() {
        return kpi.getLabel();
    }

    public int getKpiId() {
        return kpi.getIdentifier();
    }

    public boolean isActive() {
        // Running state comes from the store, not from either executor.
        return store.isRunning(getKpiId());
    }

    /**
     * Replacing the envelope changes the id used by getKpiId, stop, isActive and any completion
     * callback still pending.
     */
    public void setKpi(ScriptEnvelope instance) {
        this.kpi = instance;
    }

    @Override
    public void stop() {
        store.stop(getKpiId());
    }

    @Override
    public String toString() {
        return kpi.toString();
    }

}
