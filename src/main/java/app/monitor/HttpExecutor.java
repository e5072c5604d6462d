package app.monitor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.v3d.equalcore.internal.kpi.EQKpiBase;
import com.v3d.equalcore.internal.kpi.base.EQHttpKpi;
import com.v3d.equalcore.internal.kpi.part.EQHttpKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQTechnologyKpiPart;
import com.v3d.equalcore.internal.kpi.rawdata.EQHttpRawData;

import java.util.ArrayList;
import java.util.List;

import app.kpi.source.ChangeSource;
import app.privacy.AnonymousFilter;
import app.scenario2.HttpTestConfig;
import http.HttpParameter;
import logging.Log2;
import measurement.SessionMode;
import network.ParameterKey;
import scenario.BaseScenario;
import scenario.KpiTerminationChecker;

/**
 * The HTTP transfer step (HTTP): the parameters the step gives for the bearer the device is on
 * (its URL, size, timeout, type, sockets and direction) run as one test of its sockets
 * (SocketManager, on its own thread); the test's samples go to the step as raw data, and its part,
 * once the test is done, is the step's KPI, sent on the step's looper. No parameters for the
 * bearer fail the step; a stop ends the test as stopped by the user (end id 5). A failed step
 * ends with end id 2, a cancelled one with 5, the reason as its code.
 */
public class HttpExecutor extends BaseScenario<HttpTestConfig> {

    private static final String LOG_TAG = "V3D-EQ-HTTP-SSM";

    private EQHttpKpi httpKpi;

    private SocketManager socketManager;

    public HttpExecutor(Context context, HttpTestConfig config, AnonymousFilter anonymousFilter,
                        KpiTerminationChecker terminationChecker, ManagerRegistry managerRegistry,
                        KpiProviderService kpiProviderHost, List eventListeners, Looper eventLooper) {
        super(context, config, terminationChecker, managerRegistry, kpiProviderHost, anonymousFilter, eventListeners, eventLooper);
    }

    @Override
    protected void runStep(SessionMode mode, long stepId, int stepRunId) {
        onScenarioStepReady();
        httpKpi = new EQHttpKpi(mode);
        gpsStatusUpdater.applyGpsStatus(httpKpi);
        KpiCollector.getInstance().fillFullKpi(httpKpi, System.currentTimeMillis(), stepId, stepRunId, kpiProvider);
        ParameterKey bearer = ((EQTechnologyKpiPart) kpiProvider.fillKpi2(new EQTechnologyKpiPart())).getTechnologyBearer().getNorm();
        HttpParameter parameter = kpiRequest.getParameter(bearer);
        Log2.verbose(LOG_TAG, "Start HTTP step on " + bearer + " (" + (parameter != null ? parameter.getUrl() : null) + ")");
        if (parameter == null) {
            sendResult(createStepResult(mode, stepId, stepRunId, "No HTTP test for bearer " + bearer), false, System.currentTimeMillis());
            return;
        }
        socketManager = new SocketManager(new HttpKpiHandler(looper) {
            @Override
            public void processResult(int progress, int status, EQHttpRawData rawData) {
                onRawData(progress, status, rawData);
            }

            @Override
            public void processPart(EQHttpKpiPart part) {
                new Handler(looper).post(() -> {
                    httpKpi.setHttpKpiPart(part);
                    KpiCollector.getInstance().fillEndKpiCustom(httpKpi, kpiProvider);
                    sendResult(httpKpi, false, System.currentTimeMillis());
                });
            }
        }, parameter, httpKpi, kpiProvider);
        socketManager.start();
    }

    /**
     * Stops a running test (its part then comes as stopped by the user); false when none was
     * started.
     */
    @Override
    protected boolean doRun(String reason) {
        if (socketManager == null) {
            return false;
        }
        socketManager.stopByUser(reason);
        return true;
    }

    @Override
    public EQKpiBase createStepResult(SessionMode mode, long stepId, int stepRunId, String reason) {
        return finishWithError(mode, stepId, stepRunId, reason, 2);
    }

    @Override
    public EQKpiBase createKpi(SessionMode mode, long stepId, int stepRunId, String reason) {
        return finishWithError(mode, stepId, stepRunId, reason, 5);
    }

    private EQKpiBase finishWithError(SessionMode mode, long stepId, int stepRunId, String reason, int endId) {
        // Covers an error before runStep has created the KPI.
        if (httpKpi == null) {
            httpKpi = new EQHttpKpi(mode);
            KpiCollector.getInstance().fillFullKpi(httpKpi, System.currentTimeMillis(), stepId, stepRunId, kpiProvider);
        }
        httpKpi.getHttpKpiPart().setEndId(endId);
        httpKpi.getHttpKpiPart().setTerminaisonCode(reason);
        KpiCollector.getInstance().fillEndKpiCustom(httpKpi, kpiProvider);
        return httpKpi;
    }

    @Override
    protected ArrayList getSteps() {
        ArrayList<ChangeSource> steps = new ArrayList<>();
        steps.add(ChangeSource.DATA);
        return steps;
    }
}
