package ftp;

import android.content.Context;
import android.os.Looper;

import com.v3d.equalcore.internal.kpi.EQKpiBase;
import com.v3d.equalcore.internal.kpi.base.EQFtpKpi;
import com.v3d.equalcore.internal.kpi.enums.EQDirection;
import com.v3d.equalcore.internal.kpi.part.EQTechnologyKpiPart;
import com.v3d.equalcore.internal.kpi.rawdata.EQFtpRawData;

import java.util.ArrayList;
import java.util.List;

import app.kpi.source.ChangeSource;
import app.monitor.KpiCollector;
import app.monitor.KpiProviderService;
import app.monitor.ManagerRegistry;
import app.privacy.AnonymousFilter;
import app.scenario2.FtpTestConfig;
import logging.Log2;
import measurement.SessionMode;
import network.ParameterKey;
import scenario.BaseScenario;
import scenario.KpiTerminationChecker;

/**
 * The FTP transfer step (FTP): the parameters the step gives for the bearer the device is on
 * (server URL, size, timeout, account, direction) run as one FTP task on its own thread (a
 * download or an upload); the task's samples go to the step as raw data, and once it is done its
 * KPI is the step's, sent on the step's looper. No parameters for the bearer fail the step; a stop
 * aborts the task (end id 5). A failed step ends with end id 2, a cancelled one with 5, the reason
 * as its code.
 */
public class FtpExecutor extends BaseScenario<FtpTestConfig> {

    private static final String LOG_TAG = "V3D-EQ-FTP-SSM";

    private EQFtpKpi ftpKpi;

    private FtpTask task;

    public FtpExecutor(Context context, FtpTestConfig config, AnonymousFilter anonymousFilter,
                       KpiTerminationChecker terminationChecker, ManagerRegistry managerRegistry,
                       KpiProviderService kpiProviderHost, List eventListeners, Looper eventLooper) {
        super(context, config, terminationChecker, managerRegistry, kpiProviderHost, anonymousFilter, eventListeners, eventLooper);
    }

    /**
     * What the task tells the step, handed on on the step's looper: the start of the transfer
     * (status 200), each sample (300, then 400 with its round-trip time) and the end.
     */
    public class Handler {
        private final android.os.Handler looperHandler = new android.os.Handler(looper);

        void onRawData(EQFtpRawData data) {
            looperHandler.post(() -> FtpExecutor.this.onRawData(0, 200, data));
        }

        void onProgress(int progress, int status, EQFtpRawData data) {
            looperHandler.post(() -> FtpExecutor.this.onRawData(progress, status, data));
        }

        void onEnd() {
            looperHandler.post(() -> {
                KpiCollector.getInstance().fillEndKpiCustom(ftpKpi, kpiProvider);
                sendResult(ftpKpi, false, System.currentTimeMillis());
            });
        }
    }

    @Override
    protected void runStep(SessionMode mode, long stepId, int stepRunId) {
        onScenarioStepReady();
        ftpKpi = new EQFtpKpi(mode);
        gpsStatusUpdater.applyGpsStatus(ftpKpi);
        KpiCollector.getInstance().fillFullKpi(ftpKpi, System.currentTimeMillis(), stepId, stepRunId, kpiProvider);
        ParameterKey bearer = ((EQTechnologyKpiPart) kpiProvider.fillKpi2(new EQTechnologyKpiPart())).getTechnologyBearer().getNorm();
        FtpParameter parameter = kpiRequest.getParameter(bearer);
        Log2.verbose(LOG_TAG, "Start FTP step on " + bearer + " (" + (parameter != null ? parameter.getUrl() : null) + ")");
        if (parameter == null) {
            sendResult(createStepResult(mode, stepId, stepRunId, "No FTP test for bearer " + bearer), false, System.currentTimeMillis());
            return;
        }
        ftpKpi.getFtpKpiPart().setServer(parameter.getUrl());
        ftpKpi.getFtpKpiPart().setSize(parameter.getSize());
        ftpKpi.getFtpKpiPart().setTimeout(parameter.getTimeout());
        task = parameter.getDirection() == EQDirection.INCOMING
                ? new FtpDownloadTask(new Handler(), ftpKpi, parameter)
                : new FtpUploadTask(new Handler(), ftpKpi, parameter);
        new Thread(task, "THREAD_FTPStepExecutor_" + System.currentTimeMillis()).start();
    }

    /**
     * Aborts a running task (it then ends as aborted); false when none was started.
     */
    @Override
    protected boolean doRun(String reason) {
        if (task == null) {
            return false;
        }
        task.abort(reason);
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
        if (ftpKpi == null) {
            ftpKpi = new EQFtpKpi(mode);
            KpiCollector.getInstance().fillFullKpi(ftpKpi, System.currentTimeMillis(), stepId, stepRunId, kpiProvider);
        }
        ftpKpi.getFtpKpiPart().setEndId(endId);
        ftpKpi.getFtpKpiPart().setTerminaisonCode(reason);
        KpiCollector.getInstance().fillEndKpiCustom(ftpKpi, kpiProvider);
        return ftpKpi;
    }

    @Override
    protected ArrayList getSteps() {
        ArrayList<ChangeSource> steps = new ArrayList<>();
        steps.add(ChangeSource.DATA);
        return steps;
    }
}
