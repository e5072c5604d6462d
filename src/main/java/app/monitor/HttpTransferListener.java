package app.monitor;

import com.v3d.equalcore.internal.kpi.part.EQHttpKpiPart;

/**
 * Callback for each transfer step
 */
public interface HttpTransferListener {


    /**
     * Called when a step has been started
     */
    void onStepStarted(int stepId);

    /**
     * Called when a step has been completed
     */
    void onStepCompleted(int stepId);

    /**
     * Called when a step has failed
     */
    void onStepFailed(int stepId);


    /**
     * Called when a transfer is started
     */
    void onTransferStarted(int fileId, EQHttpKpiPart kpiPart);

    /**
     * Called when a transfer is finished successfully.
     */
    void onTransferFinished(int fileId, EQHttpKpiPart kpiPart);



    /**
     * Called when a transfer fails.
     */
    void onTransferFailed(int fileId, EQHttpKpiPart kpiPart);


    /**
     * Called when a transfer is aborted
     */
    void onTransferAborted(int fileId, EQHttpKpiPart kpiPart);

    /**
     * Called when a transfer step is cancelled
     */
    void onStepCancelled(int fileId);

}
