/*
 * Watches the battery and turns a protection mode on when the device discharges to or below the
 * configured level (getInterval). It turns the mode off when the level recovers or, depending on
 * isActive, when power is connected. start reads a sticky ACTION_BATTERY_CHANGED snapshot to pick
 * the first state. After that, battery broadcasts are re-posted on EventBus as BatteryStatusEvent,
 * and PowerStateListener feeds them to checkBatteryState. While protection is on, power connect
 * and disconnect broadcasts run on BatteryRuleHandler's looper; they either start a Timer that
 * later deactivates through the same handler, or resubscribe the battery listeners. stop
 * unregisters the receivers and listener, cancels the timer and resets protectionState.
 */
package app.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Message;

import androidx.core.content.ContextCompat;

import broadcast.events.EventBus;
import logging.Log2;
import power.PowerState;

import java.util.Timer;
import java.util.TimerTask;

public class BatteryProtectionRule extends BaseGuardRule {
    private static final String NAME = "ACME-EQ-GUARD-ENGINE";
    private static final String TAG = "ACME-EQ-BATTERY_PROTECTION";

    /**
     * Stands for a level the intent did not carry. readLevel returns it when there is no intent,
     * and batteryReceiver drops any reading whose level is negative.
     */
    private static final int BATTERY_LEVEL_UNKNOWN = -1;

    /**
     * Supplies the restart delay: launchRestartRequest reads getRetryLimit as seconds and
     * multiplies it by 1000.
     */
    private final RetryPolicy2 restartConfig;
    private final BatteryRuleHandler handler;
    /**
     * Subscribed whenever battery updates should drive checkBatteryState. Activation unsubscribes
     * it; init, deactivation and the power-connected path subscribe it again.
     */
    private final PowerStateListener internalListener;

    // 0 while the protection is active, 1 or 2 otherwise
    private int protectionState = 2;
    /**
     * Last level seen by checkBatteryState and read by isBelowThreshold. It starts at 100, and the
     * init snapshot does not update it.
     */
    private int batteryLevel = 100;
    /**
     * Keeps the latest restart Timer so that a power-disconnect, a new connect or stop can cancel
     * a pending deactivation.
     */
    private Timer restartTimer;
    /**
     * Turns ACTION_BATTERY_CHANGED broadcasts into BatteryStatusEvent posts, so readings reach
     * checkBatteryState through PowerStateListener. It is registered on the application context,
     * and unregisterBatteryReceiver must use that same context.
     */
    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action != null && action.equals(Intent.ACTION_BATTERY_CHANGED)) {
                // Both extras are required; an intent missing either one is dropped rather than
                // read with defaults.
                if (intent.hasExtra(BatteryManager.EXTRA_LEVEL) && intent.hasExtra(BatteryManager.EXTRA_STATUS)) {
                    int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, BATTERY_LEVEL_UNKNOWN);
                    int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
                    // Only complete readings are posted. Example: level 15 with
                    // BATTERY_STATUS_CHARGING posts BatteryStatusEvent(15, CHARGING), while level
                    // -1 or an unknown status posts nothing.
                    if (level >= 0 && status != BatteryManager.BATTERY_STATUS_UNKNOWN) {
                        EventBus.post(new BatteryStatusEvent(level, toPowerState(status)));
                    }
                }
            }
        }
    };

    /**
     * Registered only while protection is active. registerPowerStateReceiver schedules it on
     * handler, so its onReceive runs on the same looper as timer-driven deactivation.
     */
    private final BroadcastReceiver powerStateReceiver;

    public BatteryProtectionRule(Context context, ProcessorCallback callback, ListenerSettings config, Looper looper, RetryPolicy2 restartPolicy) {
        super(context, callback, config);
        // Built first because both the power receiver and the restart timer deliver work through
        // it.
        this.handler = new BatteryRuleHandler(this, looper);
        this.restartConfig = restartPolicy;
        this.powerStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    String action = intent.getAction();
                    Log2.debug(TAG, "Receive broadcast action : " + action);

                    // On connect with isActive true, deactivation waits for the restart timer.
                    // With isActive false, the battery listeners are resubscribed so
                    // checkBatteryState can deactivate once the level reaches the threshold.
                    if (action != null && action.equals(Intent.ACTION_POWER_CONNECTED)) {
                        if (((ListenerSettings) getConfig()).isActive()) {
                            launchRestartFor(BatteryProtectionRule.this);
                        } else {
                            registerInternalFor(BatteryProtectionRule.this);
                            registerBatteryFor(BatteryProtectionRule.this);
                        }
                        return;
                    }

                    // Given the filter, the only other action is ACTION_POWER_DISCONNECTED. With
                    // isActive true it cancels the pending restart, so unplugging before the delay
                    // ends keeps protection on.
                    if (((ListenerSettings) getConfig()).isActive()) {
                        cancelRestartFor(BatteryProtectionRule.this);
                    }
                }
            }
        };
        this.internalListener = new PowerStateListener();
    }

    /**
     * NOT_CHARGING maps to DISCHARGING, so a plugged-in device that is not charging can still
     * trigger activation. Any other unlisted status maps to UNKNOWN.
     */
    private static PowerState toPowerState(int status) {
        switch (status) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                return PowerState.CHARGING;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                return PowerState.DISCHARGING;
            case BatteryManager.BATTERY_STATUS_FULL:
                return PowerState.FULL;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                return PowerState.DISCHARGING;
            default:
                return PowerState.UNKNOWN;
        }
    }

    /**
     * These static forwarders let the inner receivers, the listener and the handler reach private
     * members through an explicit rule instance.
     */
    static BatteryRuleHandler getHandler(BatteryProtectionRule rule) {
        return rule.handler;
    }

    static void dispatchBatteryState(BatteryProtectionRule rule, int level, PowerState state) {
        rule.checkBatteryState(level, state);
    }

    static void cancelRestartFor(BatteryProtectionRule battery) {
        battery.cancelRestartRequest();
    }

    static void deactivateFor(BatteryProtectionRule battery) {
        battery.deactivateBatteryProtection();
    }

    static void launchRestartFor(BatteryProtectionRule battery) {
        battery.launchRestartRequest();
    }

    static void registerBatteryFor(BatteryProtectionRule battery) {
        battery.registerBatteryReceiver();
    }

    static void registerInternalFor(BatteryProtectionRule battery) {
        battery.registerInternalReceiver();
    }

    /**
     * Registering a null receiver only returns the current sticky ACTION_BATTERY_CHANGED intent
     * and subscribes nothing. The result may be null, which readLevel and readPowerState both
     * handle.
     */
    private Intent queryBatteryIntent(Context context) {
        return ContextCompat.registerReceiver(context, null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private PowerState readPowerState(Intent intent) {
        PowerState state = PowerState.UNKNOWN;
        if (intent != null) {
            state = toPowerState(intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN));
        }
        return state;
    }

    /**
     * Runs for each BatteryStatusEvent. The level is stored before the state branch, so
     * isBelowThreshold reflects it even when no transition happens.
     */
    private void checkBatteryState(int level, PowerState powerState) {
        Log2.debug(TAG, "checkBatteryState, level = " + level + " ; power state = " + powerState + " ; status= " + this.protectionState);

        this.batteryLevel = level;
        switch (this.protectionState) {
            case 0:
                // Java binds && before ||, so this deactivates when level >= threshold, or when
                // isActive is true and the device is not discharging. Example: with threshold 20,
                // level 12 and CHARGING, it deactivates only if isActive is true; at level 20 it
                // deactivates either way.
                if (level >= ((ListenerSettings) getConfig()).getInterval() || ((ListenerSettings) getConfig()).isActive() && powerState != PowerState.DISCHARGING) {
                    deactivateFor(this);
                    return;
                }
                return;
            case 1:
            case 2:
                // States 1 and 2 follow the same rule. Example: with threshold 20, level 20 and
                // DISCHARGING, protection activates; level 21 does not.
                if (powerState == PowerState.DISCHARGING && level <= ((ListenerSettings) getConfig()).getInterval()) {
                    activateBatteryProtection();
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * The cancelled Timer is kept. A cancelled java.util.Timer cannot schedule again, so
     * launchRestartRequest always creates a new one.
     */
    private void cancelRestartRequest() {
        Log2.debug(TAG, "cancelRestartRequest()");
        if (this.restartTimer != null) {
            this.restartTimer.cancel();
        }
    }

    /**
     * Swaps listeners: power broadcasts are now watched and battery events stop reaching
     * checkBatteryState, so the state-0 branch there only runs after a power-connect resubscribes
     * it. Event 255 is posted only on a real transition.
     */
    public void activateBatteryProtection() {
        Log2.debug(TAG, "activateBatteryProtection()");
        if (this.protectionState != 0) {
            this.protectionState = 0;
            registerPowerStateReceiver();
            unregisterInternalReceiver();

            EngineEventDispatcher.postEvent(this, 255);
        } else {
            Log2.debug(TAG, "Battery Protection already Activated");
        }
        this.protectionState = 0;
    }

    /**
     * Runs checkBatteryOnInit under Log2.measureTime and unboxes its result, which is the
     * protectionState it settled on.
     */
    private int initBatteryState() {
        return (Integer) Log2.measureTime("checkBatteryStateOnInit()", this::checkBatteryOnInit);
    }

    public class PowerStateListener extends EventBus.EventReceiver {
        public PowerStateListener() {
            super(BatteryStatusEvent.class);
        }

        @Override
        public void handle(EventBus.Event data, String action) {
            BatteryStatusEvent event = (BatteryStatusEvent) data;
            Log2.debug(TAG, "Receive broadcast action : " + action);
            dispatchBatteryState(BatteryProtectionRule.this, event.getLevel(), event.getPowerState());
        }
    }

    @Override
    public int getDelay() {
        return 300;
    }

    @Override
    public String getName() {
        return "Battery Protection";
    }

    @Override
    public int getId() {
        return 1001;
    }

    @Override
    public int getState() {
        return this.protectionState;
    }

    /**
     * Reads a fresh snapshot on each call instead of the cached batteryLevel or protectionState;
     * an UNKNOWN power state never matches.
     */
    @Override
    public boolean isActivationNeeded() {
        Intent batteryIntent = queryBatteryIntent(getContext());
        return matchesActivation(
                readLevel(batteryIntent),
                readPowerState(batteryIntent),
                ((ListenerSettings) getConfig()).isActive(),
                ((ListenerSettings) getConfig()).isEnabled(),
                ((ListenerSettings) getConfig()).getInterval()
        );
    }

    /**
     * A started rule that became disabled is stopped and reports 1. An unstarted rule that became
     * enabled is started and reports its init state. Otherwise the current state comes back
     * unchanged.
     */
    @Override
    public int alertConfigChange() {
        Log2.info(TAG, "alertConfigChange()");
        if (this.started) {
            if (!((ListenerSettings) getConfig()).isEnabled()) {
                stop();
            }
        } else if (((ListenerSettings) getConfig()).isEnabled()) {
            return start();
        }
        return this.protectionState;
    }

    /**
     * When disabled, it only logs and returns the current state. When enabled, it marks the rule
     * started before reading the snapshot.
     */
    @Override
    public int start() {
        Log2.info(TAG, "start()");
        Log2.info(NAME, "start Battery Protection Service()");
        if (((ListenerSettings) getConfig()).isEnabled()) {
            Log2.debug(TAG, "Start service");
            this.started = true;
            return initBatteryState();
        }
        return this.protectionState;
    }

    /**
     * The two broadcast unregisters ignore a receiver that is not registered, so stop can run from
     * any state; it ends at state 1 with started false.
     */
    @Override
    public void stop() {
        Log2.info(TAG, "stop()");
        Log2.info(NAME, "stop Battery Rule");
        unregisterInternalReceiver();
        unregisterPowerStateReceiver();
        unregisterBatteryReceiver();
        cancelRestartRequest();
        this.protectionState = 1;
        this.started = false;
    }

    /**
     * Leaving state 0 means battery events drive checkBatteryState again, power and battery
     * broadcasts are dropped, and the state becomes 2.
     */
    private void deactivateBatteryProtection() {
        Log2.debug(TAG, "deactivateBatteryProtection()");
        // Any pending 266 event is removed before the state check, so this happens even when
        // protection is already off. 266 is re-posted only on a real transition.
        EngineEventDispatcher.removeEvent(this, 266);

        if (this.protectionState == 0) {
            registerInternalReceiver();
            unregisterPowerStateReceiver();
            unregisterBatteryReceiver();
            this.protectionState = 2;
            EngineEventDispatcher.postEvent(this, 266);
        } else {
            Log2.debug(TAG, "Battery Protection already Deactivated");
        }
        Log2.debug(TAG, "Status after deactivation = " + this.protectionState);
    }

    /**
     * Decides the initial state from a snapshot. Charging or full with isActive false and the
     * level at or below the threshold activates. Discharging at or below the threshold activates.
     * UNKNOWN, which includes having no intent, stays at 1. A missing level reads as -1, so a
     * discharging device with no level counts as below any non-negative threshold.
     */
    private Integer checkBatteryOnInit() {
        Intent batteryIntent = queryBatteryIntent(getContext());
        int localBatteryLevel = readLevel(batteryIntent);
        PowerState powerState = readPowerState(batteryIntent);
        Log2.info(TAG, "getBatteryLevel(" + localBatteryLevel + ", " + powerState + ")");
        switch (powerState) {
            case FULL:
            case CHARGING:
                Log2.info(TAG, "checkBatteryStateOnInit(CHARGING|FULL)");
                if (((ListenerSettings) getConfig()).isActive() || localBatteryLevel > ((ListenerSettings) getConfig()).getInterval()) {
                    this.protectionState = 1;
                    registerInternalReceiver();
                    break;
                }
                activateBatteryProtection();
                break;
            case DISCHARGING:
                Log2.info(TAG, "checkBatteryStateOnInit(DISCHARGING)");
                if (localBatteryLevel <= ((ListenerSettings) getConfig()).getInterval()) {
                    activateBatteryProtection();
                    break;
                }
                this.protectionState = 1;
                registerInternalReceiver();
                break;
            default:
                Log2.info(TAG, "checkBatteryStateOnInit(UNKNOWN)");
                this.protectionState = 1;
                registerInternalReceiver();
        }
        return this.protectionState;
    }

    /**
     * Replaces any pending timer, then after getRetryLimit seconds asks handler to deactivate, so
     * the state change runs on the handler's looper and not on the timer thread. The delay is
     * computed as a long: a limit of 30 gives 30000 ms, and large limits cannot overflow int.
     */
    private void launchRestartRequest() {
        Log2.info(TAG, "launchRestartRequest()");
        cancelRestartRequest();
        final Timer timer = new Timer();
        this.restartTimer = timer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Log2.debug(BatteryProtectionRule.TAG, "Timer reach, deactivate battery protection");
                getHandler(BatteryProtectionRule.this).sendDeactivate();
                // Cancelling inside its only run ends the timer's background thread once the task
                // returns.
                timer.cancel();
            }
        }, ((long) this.restartConfig.getRetryLimit()) * 1000);
    }

    /**
     * Returns the raw EXTRA_LEVEL, not scaled by EXTRA_SCALE, or -1 when the intent or the extra
     * is missing.
     */
    private int readLevel(Intent intent) {
        if (intent != null) {
            return intent.getIntExtra(BatteryManager.EXTRA_LEVEL, BATTERY_LEVEL_UNKNOWN);
        }
        return BATTERY_LEVEL_UNKNOWN;
    }

    private void registerBatteryReceiver() {
        ContextCompat.registerReceiver(getContext().getApplicationContext(), this.batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void registerInternalReceiver() {
        Log2.info(TAG, "registerInternalReceiver()");
        EventBus.subscribe(this.internalListener);
    }

    private void registerPowerStateReceiver() {
        Log2.info(TAG, "registerPowerStateReceiver()");
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        // Passing handler as the scheduler makes onReceive run on that handler's looper. A null
        // permission puts no permission requirement on senders.
        ContextCompat.registerReceiver(getContext(), this.powerStateReceiver, filter, null, this.handler, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered.
     * Ignoring it lets stop and deactivation call this without checking first.
     */
    private void unregisterBatteryReceiver() {
        try {
            getContext().getApplicationContext().unregisterReceiver(this.batteryReceiver);
        } catch (IllegalArgumentException ignored) {
        }
    }

    private void unregisterInternalReceiver() {
        Log2.info(TAG, "unregisterInternalReceiver()");
        EventBus.unsubscribe(this.internalListener);
    }

    private void unregisterPowerStateReceiver() {
        Log2.info(TAG, "unregisterPowerStateReceiver()");
        try {
            getContext().unregisterReceiver(this.powerStateReceiver);
        } catch (IllegalArgumentException ignored) {
        }
    }

    /**
     * These predicates repeat the init rules, and matchesActivation also requires enabled.
     * Example: enabled, threshold 20, level 18, FULL and isActive false gives true.
     */
    boolean isDischargingBelow(int level, PowerState powerState, int threshold) {
        return powerState == PowerState.DISCHARGING && level <= threshold;
    }

    boolean isChargingBelow(int level, PowerState powerState, boolean active, int threshold) {
        return (powerState == PowerState.CHARGING || powerState == PowerState.FULL) && !active && level <= threshold;
    }

    boolean matchesActivation(int level, PowerState powerState, boolean active, boolean enabled, int threshold) {
        return enabled && (isDischargingBelow(level, powerState, threshold) || isChargingBelow(level, powerState, active, threshold));
    }

    /**
     * Uses the cached batteryLevel, so before any BatteryStatusEvent arrives it compares 100 with
     * the threshold.
     */
    public boolean isBelowThreshold() {
        return this.batteryLevel <= ((ListenerSettings) getConfig()).getInterval();
    }

    /**
     * Carries deactivation requests from the restart timer onto the looper given to the
     * constructor.
     */
    private static class BatteryRuleHandler extends HandlerBase<BatteryProtectionRule> {
        BatteryRuleHandler(BatteryProtectionRule rule, Looper looper) {
            super(rule, looper);
        }

        @Override
        protected void dispatchMessage(BatteryProtectionRule rule, Message msg) {
            // Code 0, sent by sendDeactivate, is the only message acted on; other codes are
            // ignored.
            if (msg.what == 0) {
                deactivateFor(rule);
            }
        }

        void sendDeactivate() {
            sendEmptyMessage(0);
        }
    }

    /**
     * An immutable reading that batteryReceiver posts over EventBus and PowerStateListener
     * consumes.
     */
    public static class BatteryStatusEvent implements EventBus.Event {
        private final int level;
        private final PowerState powerState;

        public BatteryStatusEvent(int level, PowerState status) {
            this.level = level;
            this.powerState = status;
        }

        public int getLevel() {
            return level;
        }

        public PowerState getPowerState() {
            return powerState;
        }
    }
}
