package vallelix;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.concurrent.ConcurrentHashMap;

import trigger.TriggerData;
import trigger.TriggerListener;

/**
 * The handler of the app usage and app volume providers: each trigger change the TriggerManager
 * reports, and each collection the provider asks for, is posted as an action on this handler's
 * looper with the trigger data before and after it, and handled there (handleAction), the
 * completion step last. The ids are those UsageEventHandler reads: 100 a first collection (the
 * history starts again), 200 a generation, 700 a roaming, 800 a screen change, 1000 the last
 * collection or a reset; data activity (300), tethering (400) and a collection asked for (0) are
 * ids it stores no row for. Pending actions are kept per SIM, so a SIM's can be cancelled.
 */
public abstract class ActionHandler extends Handler implements TriggerListener {

    private final ConcurrentHashMap<Integer, Object> simTokens = new ConcurrentHashMap<>();

    public ActionHandler(Looper looper) {
        super(looper);
    }

    protected abstract void handleAction(int actionId, TriggerData previous, TriggerData current, TriggerListener.Action action);

    private void post(int actionId, TriggerData previous, TriggerData current, TriggerListener.Action action) {
        postAtTime(() -> handleAction(actionId, previous, current, action), token(current), SystemClock.uptimeMillis());
    }

    private Object token(TriggerData data) {
        return simTokens.computeIfAbsent(data.getSimIdentifier().getSlotIndex(), slot -> new Object());
    }

    public void setTriggerData(TriggerData data) {
        post(100, data, data, null);
    }

    public void updateTriggerData(TriggerData data) {
        post(1000, data, data, null);
    }

    public void submit(TriggerData data, TriggerListener.Action action) {
        post(0, data, data, action);
    }

    public void cancel(TriggerData data) {
        removeCallbacksAndMessages(token(data));
    }

    @Override
    public void onGenerationChanged(TriggerData previousValue, TriggerData newValue) {
        post(200, previousValue, newValue, null);
    }

    @Override
    public void onDataActivityChanged(TriggerData previousValue, TriggerData newValue) {
        post(300, previousValue, newValue, null);
    }

    @Override
    public void onTetheringChanged(TriggerData previousValue, TriggerData newValue) {
        post(400, previousValue, newValue, null);
    }

    @Override
    public void onScreenChanged(TriggerData previousValue, TriggerData newValue) {
        post(800, previousValue, newValue, null);
    }

    @Override
    public void onRoamingChanged(TriggerData triggerData, TriggerData newValue) {
        post(700, triggerData, newValue, null);
    }

    @Override
    public void onTriggerReset(TriggerData triggerData) {
        post(1000, triggerData, triggerData, null);
    }
}
