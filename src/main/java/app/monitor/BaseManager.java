/*
 * Gives each manager a guarded start and stop lifecycle over an int state: 1 after construction, 3
 * once started, 6 when its config reports disabled at start, and 5 once stopped. startManager and
 * stopManager run through Log2.measureTime, and the private methods decide whether the subclass
 * hooks doStart and doStop run. init only calls the onStart hook and starts nothing.
 */
package app.monitor;

import android.content.Context;

import java.util.Collection;

import lifecycle.StopReason;
import logging.Log2;

public abstract class BaseManager implements Named {
    private final Matchable config;
    protected final Context appContext;

    private int state;

    public BaseManager(Context context, Matchable config) {
        this.config = config;
        state = 1;
        appContext = context.getApplicationContext();
    }

    /**
     * Runs doStop from any state below 5; a repeated stop (state 5) or state 6 skips it.
     */
    private Object stopInternal(StopReason reason) {
        if (state < 5) {
            state = 5;
            // State is set to 5 before doStop runs, so a nested stop made from inside doStop is
            // refused.
            doStop(reason);
        } else {
            Log2.info("V3D-EQ-MANAGER", "Try to stop " + getName() + " manager, already stopped" );
        }
        return null;
    }

    private Object startInternal() {
        // Only state 1 may start, so a manager that was stopped (5) or found disabled (6) cannot
        // be started again.
        if (state <= 1) {
            state = 3;
            if (getConfig2().isEnabled()) {
                doStart();
            } else {
                state = 6;
            }
        } else {
            Log2.info("V3D-EQ-MANAGER", "Try to start " + getName() + " manager, already started" );
        }
        return null;
    }

    protected void onStart() { }

    public void init() {
        onStart();
    }

    protected Matchable getConfig2() {
        return config;
    }

    public Context getContext() {
        return appContext;
    }

    public Collection getItems2() {
        return null;
    }

    public boolean accepts(Matchable otherConfig) {
        return config.matches(otherConfig);
    }

    public void startManager() {
        Log2.measureTime(getName() + "::startManager", this::startInternal);
    }

    public void stopManager(StopReason reason) {
        Log2.measureTime(getName() + "::stopManager", () -> stopInternal(reason));
    }

    protected abstract void doStart();

    protected abstract void doStop(StopReason reason);
}
