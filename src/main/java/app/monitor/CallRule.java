package app.monitor;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import android.content.Context;

import logging.Log2;

/**
 * The monitoring-period rule (1003): with scheduling on (its ItemSet's flag), the agent monitors
 * only inside the configuration's weekly periods (the set's MonitoringSchedule items). Outside
 * them its protection is on (0, told as 255), inside them off (1, told as 266); one AlarmGuard a
 * period tells it each period's start (101) and stop (102).
 */
public class CallRule extends BaseGuardRule implements AlarmGuard.GuardListener {
    private static final String TAG = "ACME-EQ-GUARD-ENGINE";

    private final List<AlarmGuard> guards = new ArrayList<>();
    // 0 while the protection is active, 1 otherwise
    private int state = 1;

    public CallRule(Context context, ProcessorCallback callback, ItemSet config) {
        super(context, callback, config);
    }

    @Override
    public int getDelay() {
        return 100;
    }

    @Override
    public String getName() {
        return "Monitoring Period Rule";
    }

    @Override
    public int getId() {
        return 1003;
    }

    @Override
    public int getState() {
        return state;
    }

    /** True when scheduling is on and no period is running now. */
    @Override
    public boolean isActivationNeeded() {
        return ((ItemSet) getConfig()).isActive() && !isOnMonitoring(guardsOf((ItemSet) getConfig()));
    }

    @Override
    public int alertConfigChange() {
        if (started) {
            if (!((ItemSet) getConfig()).isActive()) {
                stop();
            }
        } else if (((ItemSet) getConfig()).isActive()) {
            return start();
        }
        return state;
    }

    @Override
    public int start() {
        Log2.info(TAG, "start Monitoring Period Rule");
        if (!((ItemSet) getConfig()).isActive()) {
            return state;
        }
        started = true;
        guards.addAll(guardsOf((ItemSet) getConfig()));
        for (AlarmGuard guard : guards) {
            try {
                guard.startAlarms();
            } catch (ParseException e) {
                Log2.warning(TAG, e.getLocalizedMessage());
            }
        }
        state = isOnMonitoring(guards) ? 1 : 0;
        return state;
    }

    @Override
    public void stop() {
        Log2.info(TAG, "stop Monitoring Period Rule");
        for (AlarmGuard guard : guards) {
            guard.cancelAlarms();
        }
        guards.clear();
        state = 1;
        started = false;
    }

    /** A period starts (101): the protection goes off; a period ends (102): it comes on, and the alarms are armed for the next week. */
    @Override
    public void onGuardAction(int action) {
        if (action == 101 && state == 0) {
            state = 1;
            EngineEventDispatcher.postEvent(this, 266);
        } else if (action == 102) {
            for (AlarmGuard guard : guards) {
                try {
                    guard.startAlarms();
                } catch (ParseException e) {
                    Log2.warning(TAG, e.getLocalizedMessage());
                }
            }
            if (state != 0 && !isOnMonitoring(guards)) {
                state = 0;
                EngineEventDispatcher.postEvent(this, 255);
            }
        }
    }

    private List<AlarmGuard> guardsOf(ItemSet config) {
        List<AlarmGuard> list = new ArrayList<>();
        for (Object period : config.getItems()) {
            list.add(new AlarmGuard(getContext(), (MonitoringSchedule) period, this));
        }
        return list;
    }

    private static boolean isOnMonitoring(List<AlarmGuard> periods) {
        for (AlarmGuard guard : periods) {
            if (guard.isOnMonitoring()) {
                return true;
            }
        }
        return false;
    }
}
