package app.monitor.listener;

import java.io.Serializable;

import app.monitor.PrioritizedPayload;
import app.record.Record;
import services.ServiceProvider;

/**
 * Hears a scenario the app started through OcmManager (OcmCallback calls it on the main thread):
 * its start, iterations, each step ready, in progress (with the kernel's KPI so far, or the raw data
 * of a step the app runs itself, WebSession's web and video steps) and complete with its KPI, its
 * end, its abort and the end of its session time.
 */
public interface StepListener {

    void onStart();

    void onIterationStart(int iteration);

    void onIterationComplete(int iteration);

    void onStepReady(PrioritizedPayload step);

    void onStepProgress(int iteration, int stepIndex, ServiceProvider step, int progress, int progressStep,
                        Serializable kpi, int totalProgress, int totalStepProgress);

    void onStepComplete(PrioritizedPayload step, Record kpi);

    void onComplete();

    void onAborted();

    void onSessionTimeReached();
}
