/*
 * Receives scenario events from the remote OCM service through the RemoteCallback stub and relays
 * them to one StepListener. Most callbacks post a runnable to the owning OcmManager's main-looper
 * Handler, so listener methods run on the main thread in the order the events were posted. Step
 * callbacks read a ServiceProvider from the step Bundle's "DATA" entry and, for ready and complete
 * events, wrap it with the step index and iteration in a PrioritizedPayload. Events without that
 * entry are logged and not forwarded. Messages and delegated tasks go instead to the
 * WebViewController obtained from the ServiceManager2 singleton.
 */
package app.monitor;

import android.os.Bundle;
import android.os.RemoteException;

import app.record.Record;
import app.monitor.listener.StepListener;
import com.v3d.equalcore.internal.kpi.EQKpiInterface;
import logging.Log2;
import measurement.TestType;
import services.ServiceProvider;
import wrappers.WebViewController;

class OcmCallback extends RemoteCallback.RemoteCallbackStub {


    /**
     * Used only to reach its main-looper Handler through OcmManager.getHandler.
     */
    private final OcmManager manager;
    /**
     * Receives every forwarded event; OcmManager builds a new callback with its own listener on
     * each start call.
     */
    private final StepListener listener;

    OcmCallback(OcmManager manager, StepListener listener){
        this.manager = manager;
        this.listener = listener;

    }

    @Override
    public void onScenarioSessionTimeReach() {
        // Posted so the listener runs on the manager's main-looper thread instead of the thread
        // the service calls in on.
        OcmManager.getHandler(manager).post(() -> logSessionTimeReached(listener));
    }



    @Override
    public void onScenarioIterationStart(int iteration) {
        OcmManager.getHandler(manager).post(() -> logIterationStart(iteration,listener));
    }

    @Override
    public void onScenarioIterationComplete(int iteration) {
        OcmManager.getHandler(manager).post(() -> logIterationComplete(iteration,listener));
    }

    /**
     * Ignored: step events are neither logged nor forwarded.
     */
    @Override
    public void onScenarioStepEvent(Bundle bundle, int i, String s, Bundle bundle1) {

    }


    @Override
    public void onScenarioStepProgress(int iteration, int stepIndex, Bundle step, int progress, int progressStep,
                        Bundle kpi, int totalProgress, int totalStepProgress) {

        Log2.debug(OcmManager.getTag(),"onScenarioStepProgress : Iteration : " + iteration + " pStepIndex" + stepIndex +  " pStep" + step + "pProgress" + progress + " pProgressStep" + progressStep + " pKpi" + kpi);

        // Unlike the other step callbacks, the Bundles are unpacked here on the calling thread,
        // and only the extracted values are posted.
        if (step != null) {


            final ServiceProvider config = (ServiceProvider) step.getSerializable("DATA");
            if (config != null) {

                // The kpi Bundle is read only once the step has a config; its "DATA" entry is
                // passed on as EQKpiInterface.
                final EQKpiInterface result = (EQKpiInterface) kpi.getSerializable("DATA");

                OcmManager.getHandler(manager).post(() -> notifyStepProgress(listener,iteration, stepIndex, config, progress, progressStep, result,totalProgress,totalStepProgress));

            } else {
                Log2.debug(OcmManager.getTag(),"No Config for step index : " + stepIndex);
            }
        }




    }

    /**
     * Ignored: scenario results are neither logged nor forwarded.
     */
    @Override
    public void onScenarioResult(Bundle bundle, Bundle bundle1) {

    }

    @Override
    public void onScenarioStepComplete(int iteration, int stepIndex, Bundle step, Bundle kpi) {
        OcmManager.getHandler(manager).post(() -> logStepComplete(iteration,stepIndex,step,kpi,listener));
    }

    @Override
    public void onScenarioComplete() {
        OcmManager.getHandler(manager).post(() -> logComplete(listener));
    }

    @Override
    public void onScenarioStart() {
        OcmManager.getHandler(manager).post(() -> logStart(listener));
    }

    @Override
    public boolean onMessage(int i, String s) {
        // Returns whether the runnable was queued on the Handler, not whether dispatchToHandler
        // later succeeds.
        return OcmManager.getHandler(manager).post(() -> sendMessage(i,s));
    }

    @Override
    public void onDelegatedTask(int testTypeValue, Bundle bundle) throws RemoteException {
        // Not posted, so this runs on the thread the service calls in on. This local is the
        // ServiceManager2 singleton and hides the OcmManager field; with no singleton instance the
        // task is dropped.
        ServiceManager2 manager = ServiceManager2.getInstance();

        if(manager != null) {
            WebViewController controller = (WebViewController) manager.getService(900);
            controller.dispatch(TestType.fromValue(testTypeValue), (ServiceProvider) bundle.getSerializable("DATA"));
        }

    }

    @Override
    public void onScenarioStepReady(int iteration, int stepIndex, Bundle step) {
        OcmManager.getHandler(manager).post(() -> logStepReady(iteration,stepIndex,step,listener));
    }

    @Override
    public void onScenarioAborted() {
        OcmManager.getHandler(manager).post(() -> logAborted(listener));
    }


    /**
     * Runs on the main thread after onMessage posts it; with no ServiceManager2 instance nothing
     * is sent.
     */
    private static void sendMessage(int key, String key2){
        ServiceManager2 serviceManager =  ServiceManager2.getInstance();
        if(serviceManager != null){
            final WebViewController controller = (WebViewController) serviceManager.getService(900);
            try {
                controller.dispatchToHandler(key,key2);
            } catch (RemoteException e) {
                //the controller is no longer reachable, the message is dropped
            }
        }
    }


    private static void logIterationStart(int iteration, StepListener listener){
        Log2.debug(OcmManager.getTag(),"onScenarioIterationStart : " + iteration);
        listener.onIterationStart(iteration);
    }

    private static void logIterationComplete(int iteration, StepListener listener){
        Log2.debug(OcmManager.getTag(),"onScenarioIterationComplete : Iteration : " + iteration);
        listener.onIterationComplete(iteration);
    }

    /**
     * Forwards only when the step Bundle carries a config. Unlike logStepReady, a null step is
     * dropped without a log line.
     */
    private static void logStepComplete(int iteration, int stepIndex, Bundle step, Bundle kpi, StepListener listener){
        Log2.debug(OcmManager.getTag(),"onScenarioStepComplete : Iteration : " + iteration + " pStepIndex" + stepIndex +  " pStep" + step + " pKpi" + kpi);
        if (step != null) {


            final ServiceProvider config = (ServiceProvider) step.getSerializable("DATA");
            if (config != null) {

                // Here the KPI is cast to Record, while progress events cast it to
                // EQKpiInterface.
                Record result = (Record) kpi.getSerializable("DATA");

                listener.onStepComplete(new PrioritizedPayload(stepIndex,iteration,config),result);

            } else {
                Log2.debug(OcmManager.getTag(),"No Config for step");
            }
        }


    }

    private static void logStepReady(int iteration, int stepIndex, Bundle step, StepListener listener){

        Log2.debug(OcmManager.getTag(),"onScenarioStepReady : Iteration : " + iteration + " pStepIndex" + stepIndex + " pStep " + step);

        // Logs separately whether the step Bundle or its config is missing; either case skips
        // onStepReady.
        if (step != null) {
            final ServiceProvider config = (ServiceProvider) step.getSerializable("DATA");


            if (config != null) {
                listener.onStepReady(new PrioritizedPayload(stepIndex,iteration,config));
            } else {
                Log2.debug(OcmManager.getTag(),"No Config for step");
            }
        } else {
            Log2.debug(OcmManager.getTag(),"No  step");
        }

    }

    private static void logComplete(StepListener listener){
        Log2.debug(OcmManager.getTag(),"onScenarioComplete");
        listener.onComplete();
    }

    private static void logSessionTimeReached(StepListener listener){
        Log2.debug(OcmManager.getTag(),"onScenarioSessionTimeReach");
        listener.onSessionTimeReached();
    }


    private static void logStart(StepListener listener){
        Log2.debug(OcmManager.getTag(),"onScenarioStart");
        listener.onStart();
    }

    private static void logAborted(StepListener listener){
        Log2.debug(OcmManager.getTag(),"onScenarioAborted");
        listener.onAborted();
    }



    /**
     * Plain relay; the values were already extracted on the calling thread by
     * onScenarioStepProgress.
     */
    private static void notifyStepProgress(StepListener listener, int iteration,
                                                  int pStepIndex, ServiceProvider status,
                                                  int pProgress, int pProgressStep,
                                                  EQKpiInterface kpi, int totalProgress, int totalProgressStep) {

        listener.onStepProgress(iteration,pStepIndex,status,pProgress,pProgressStep,kpi,totalProgress,totalProgressStep);
    }
}
