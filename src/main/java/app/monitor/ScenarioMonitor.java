/*
 * Kernel that starts and stops a scenario run in sampling collection mode. The base class calls
 * onReady to start and setStopReason to stop, and each is timed through Log2 under its own label.
 * Starting branches on the safe-mode state. Both start and stop update the status and notify the
 * callback when one is set.
 */
package app.monitor;

import logging.Log2;
import android.content.Context;

import activation.ActivationMode;
import app.kpi.mode.CollectionMode;
import lifecycle.StopReason;

public class ScenarioMonitor extends BaseKernel
{


    public ScenarioMonitor(Context context, DefaultConfig settings, SafeMode sourceType)
    {
        // Uses a Broadcaster built from the same settings, and the sampling collection mode.
        super(context, settings, sourceType, new Broadcaster(settings), CollectionMode.SAMPLING);
    }


    private Object startScenario()
    {
        // The version check runs before the mode is read, in both branches.
        checkAppVersion();

        if (settings.getSafeModeState().equals(ActivationMode.SAFE_MODE))
        {
            if (this.dispatcher != null && this.engine != null)
            {
                this.dispatcher.startSafeMode(this.engine.getState());
            }

            this.setStatus(40);
            if (this.callback != null)
            {
                this.callback.onDisconnected();
            }
        }
        else
        {
            if (this.dispatcher != null && this.engine != null)
            {
                this.dispatcher.schedule(this.engine.getState());
            }

            // Reads the session manager field once, so both manager starts use the same instance.
            ManagerRegistry registry = this.sessionManager;

            if (registry != null)
            {
                registry.getProviderManager().startManager();
                BaseManager alertingManager = registry.getAlertingManager();
                if (alertingManager != null)
                {
                    alertingManager.startManager();
                }
            }

            this.setStatus(40);

            if (this.callback != null)
            {
                this.callback.onError();
            }

        }

        return null;
    }


    @Override
    protected void setMode(StopReason stopReason)
    {

    }


    private Object stopScenario()
    {

        if (this.dispatcher != null)
        {
            this.dispatcher.stopScheduler();
        }

        if (this.sessionManager != null)
        {
            // The services always get DQA_STOPPED_OR_KILLED; the reason passed to setStopReason is
            // not forwarded.
            this.sessionManager.stopServices(StopReason.DQA_STOPPED_OR_KILLED);
        }

        this.setStatus(20);
        if (this.callback != null)
        {
            this.callback.onProgress(1);
        }

        return null;
    }

    @Override
    protected void onReady()
    {
        Log2.measureTime("startInternal", this::startScenario);
    }

    @Override
    protected void setStopReason(StopReason stopReason)
    {
        Log2.measureTime("stopInternal", this::stopScenario);
    }


}
