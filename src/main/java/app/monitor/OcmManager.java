/*
 * Client side of the OCM service. Once onBind stores the binder as an OcmStub, each public method
 * wraps a stub call in a lambda and hands it to ManagerBase's execute or executeForResult under
 * the "OCM_MANAGER" tag with an action name. Each stub call that takes a session mode gets
 * SessionMode.OCM's ordinal. start attaches a fresh OcmCallback that posts scenario events to the
 * main-looper Handler held here. The query methods give executeForResult a fallback value, either
 * false or an empty array.
 */
package app.monitor;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import app.monitor.listener.StepListener;
import measurement.SessionMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * This is the interface to interact with the OCM service.
 * It starts, stops and queries the scenarios of the bound service.
 */
public class OcmManager extends ManagerBase {

    /**
     * Main-looper Handler shared with every OcmCallback this manager creates, so listener
     * callbacks run on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private static String TAG = "OCM_INTERFACE";

    /**
     * Null until onBind runs.
     */
    private OcmStub service;

    public OcmManager(Context context, MessageFactory callback , ServiceListener listener) {
        super(context, callback, listener);

    }


    /**
     * These private helpers dereference service, which is set only in onBind.
     */
    private Boolean queryRunning(int id) throws RemoteException {
        return service.queryRunning(id, SessionMode.OCM.ordinal());
    }

    private Boolean queryStop(int id) throws RemoteException {
        return service.queryStop(id, SessionMode.OCM.ordinal());
    }

    static Handler getHandler(OcmManager manager) {
        return manager.handler;
    }

    static String getTag() {
        return TAG;
    }


    /**
     * Each start builds its own OcmCallback, so listeners of separate starts never share a
     * callback object.
     */
    private Void startInternal(int id, StepListener listener) throws RemoteException {
        service.startScenario(id,SessionMode.OCM.ordinal(),new OcmCallback(OcmManager.this,listener));
        return null;
    }

    private ScriptEnvelope[] fetchScenarios() throws RemoteException {
        return service.listScenarios();
    }

    private Void notifyTaskDone(int key,Bundle data) throws RemoteException{
        service.delegateTask(key,data);
        return null;
    }

    public void start(int id, StepListener listener){
        execute("OCM_MANAGER", "START", () -> startInternal(id,listener));
    }

    public boolean isRunning(int id) {
        // The cast relies on executeForResult returning a Boolean, either the stub's answer or the
        // false fallback.
        return (Boolean) executeForResult("OCM_MANAGER", "IS_RUNNING", () -> queryRunning(id), false);
    }

    /**
     * Asks the service to stop the scenario with the given id
     *
     * @return the query result, false by default
     */
    public boolean stop(int id) {
        return (Boolean) executeForResult("OCM_MANAGER", "STOP", () -> queryStop(id), false);
    }

    public void onDelegatedTaskDone(int k, Bundle data) {
        execute("OCM_MANAGER", "DELEGATED_TASK_DONE", () -> notifyTaskDone(k,data));
    }

    /**
     * Returns an empty modifiable list when executeForResult yields null. Otherwise it returns a
     * fixed-size view over the returned array, so adding or removing elements throws
     * UnsupportedOperationException.
     */
    public List getScenarios() {
        Callable<ScriptEnvelope[]> callable = () -> fetchScenarios();
        List result = new ArrayList();

        Object scenarios = executeForResult("OCM_MANAGER", "GET_SCENARIOS", callable,new ScriptEnvelope[0]);

        if(scenarios != null) result = Arrays.asList((ScriptEnvelope[]) scenarios);

        return result;
    }

    @Override
    public String getServiceName() {
        return "ONCLICK_MANAGER";
    }

    @Override
    public void onBind(IBinder iBinder) {
        // asInterface turns the raw binder into the OcmStub proxy that every private helper calls.
        service = OcmStub.Stub.asInterface(iBinder);
    }

    /**
     * Empty: the stored service reference is not cleared here.
     */
    @Override
    protected void onRelease() {

    }
}
