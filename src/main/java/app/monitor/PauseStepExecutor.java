/*
 * Runs a scenario step that only waits. runStep takes the configured count as a number of seconds
 * and reports the seconds left through onRawData, and a java.util.Timer ticks once a second until
 * the count runs out or doRun asks it to stop. The step then ends through finishWith(null). No KPI
 * or step result is produced, there are no sub-steps, and the step does not wait for the radio.
 */
package app.monitor;

import android.content.Context;
import android.os.Looper;

import com.v3d.equalcore.internal.kpi.EQKpiBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.privacy.AnonymousFilter;
import app.scenario2.NullServiceTestConfig;
import logging.Log2;
import measurement.SessionMode;
import scenario.BaseScenario;
import scenario.KpiTerminationChecker;

public class PauseStepExecutor extends BaseScenario {

    private boolean stopRequested;

    private double pauseDuration;

    private double remainingSeconds;

    private Timer timer;

    public PauseStepExecutor(final Context context, NullServiceTestConfig serviceTestConfig, AnonymousFilter anonymousFilter, KpiTerminationChecker callThreshold, ManagerRegistry internalEquipmentMobile, KpiProviderService iCallThresholdChecker, List scenarios, Looper looper) {
        super(context, serviceTestConfig, callThreshold, internalEquipmentMobile, iCallThresholdChecker, anonymousFilter, scenarios, looper);
        this.pauseDuration = -1.0d;
        this.remainingSeconds = -1.0d;
        // One Timer per instance, with its own background thread. The end of a pause cancels it,
        // which ends that thread.
        this.timer = new Timer("TIMER_PauseStepExecutor_StartTimeout_" + System.currentTimeMillis());
    }

    @Override
    public boolean doRun(String testId) {
        Log2.verbose("V3D-EQ-SCENARIO", "stop pause step");
        // pauseDuration is positive only between runStep and the tick that ends the pause, because
        // that tick resets it to -1. Before runStep, after the end, or with a count of zero or
        // less, this returns false. The stop flag is seen only at the next tick, so the pause ends
        // up to one second later.
        if (this.pauseDuration > 0.0d) {
            this.stopRequested = true;
            return true;
        } else {
            Log2.warning("V3D-EQ-SCENARIO", "pause step already stopped");
            return false;
        }
    }

    @Override
    public EQKpiBase createKpi(SessionMode sessionMode, long timestamp, int radioType, String callName) {
        return null;
    }

    @Override
    public void runStep(SessionMode sessionMode, long timestamp, int radioType) {
        Log2.verbose("V3D-EQ-SCENARIO", "start pause step (" + ((NullServiceTestConfig) kpiRequest).getCount() + ")");
        this.pauseDuration = ((NullServiceTestConfig) kpiRequest).getCount();
        this.remainingSeconds = this.pauseDuration;
        this.stopRequested = false;
        onScenarioStepReady();
        // Counts down once per second until the pause ends or a stop is requested
        this.timer.schedule(new TimerTask() {
            @Override
            public void run() {
                PauseStepExecutor called = PauseStepExecutor.this;
                called.remainingSeconds = called.remainingSeconds - 1.0d;
                if (called.remainingSeconds <= 0.0d || called.stopRequested) {
                    Log2.verbose("V3D-EQ-SCENARIO", "End of Pause at : " + System.currentTimeMillis());
                    called.pauseDuration = -1.0d;
                    called.remainingSeconds = -1.0d;
                    this.cancel();
                    // Cancelling the whole Timer ends its thread, and a cancelled Timer rejects
                    // new schedules with IllegalStateException, so runStep can run only once per
                    // instance.
                    PauseStepExecutor.this.timer.cancel();
                    PauseStepExecutor.this.finishWith(null);
                    return;
                }
                PauseStepExecutor.this.onRawData((int) called.remainingSeconds, -1, null);
            }
        }, 1000, 1000);
        onRawData((int) this.remainingSeconds, -1, null);
    }

    @Override
    protected ArrayList getSteps() {
        return new ArrayList<>();
    }

    @Override
    protected boolean shouldWaitForRadio() {
        return false;
    }

    @Override
    public EQKpiBase createStepResult(SessionMode sessionMode, long timestamp, int radioType, String callName) {
        return null;
    }
}
