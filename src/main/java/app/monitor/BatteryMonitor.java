/*
 * Tracks battery level, charge state and plug type by reading the sticky ACTION_BATTERY_CHANGED
 * intent and comparing each reading with the cached level, status and powerMode. On a difference,
 * detectChanges updates that cache, dispatches BATTERY_LEVEL_CHANGED, BATTERY_STATE_CHANGED or
 * BATTERY_POWER_MODE_CHANGE, and posts a BatteryStatusEvent on the EventBus. A reading is taken
 * when start2 primes the cache, when a power connect or disconnect broadcast arrives, and whenever
 * adaptKpi fills an EQBatteryKpiPart, which also adds the standby bucket and power-save mode. stop
 * unregisters the receiver and resets the cache, so the next start reports the current state
 * again.
 */
package app.monitor;

import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Looper;
import android.os.PowerManager;

import androidx.core.content.ContextCompat;

import com.v3d.equalcore.internal.kpi.EQKpiInterface;
import com.v3d.equalcore.internal.kpi.part.EQBatteryKpiPart;

import broadcast.events.EventBus;
import lifecycle.StopReason;
import event.kpi.BatteryLevelChangedEvent;
import event.kpi.BatteryStateChangedEvent;
import app.monitor.KpiProviderService.KpiEventCallback;
import power.PowerState;
import location.client.LocationClient;
import logging.Log2;
import app.monitor.BatteryProtectionRule.BatteryStatusEvent;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Battery KPI provider<br>
 * <br>
 * Provides battery level and charge status.<br>
 */
public class BatteryMonitor extends KpiProvider {
    /**
     * Evaluated once at class load with a case-sensitive prefix match on Build.MANUFACTURER. When
     * true, getBatteryIntent uses the variant that catches IllegalArgumentException and returns
     * null.
     */
    private static final boolean isHuawei = Build.MANUFACTURER.startsWith("HUAWEI");
    private BroadcastReceiver batteryReceiver;
    /**
     * Last accepted reading, where -1 means no level is known. The constructor and stop reset it
     * to -1, with status and powerMode set to UNKNOWN, so the next reading counts as a change.
     */
    private int level;
    private PowerState status;
    private PowerMode powerMode;
    /**
     * getSystemService may return null for either manager; fillBatteryKpi checks both before use.
     */
    private final UsageStatsManager usageStatsManager;
    private final PowerManager powerManager;

    public BatteryMonitor(
            Context context,
            SimpleToggle toggle,
            ConfigurationManager configurationProvider,
            PermissionHelper androidService,
            KpiEventCallback kpiEventCallback,
            KpiProviderService kpiProviderHost,
            LocationClient locationClient,
            Looper looper
    ) {
        super(
                context,
                toggle,
                configurationProvider,
                androidService,
                kpiProviderHost,
                locationClient,
                looper,
                kpiEventCallback,
                1
        );
        this.level = -1;
        this.status = PowerState.UNKNOWN;
        this.powerMode = PowerMode.UNKNOWN;
        this.usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        this.powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    }

    /**
     * Decides whether a status or plug change should be reported, updates the cache as it goes,
     * and returns the matching StopReason or null. A null return leaves status and powerMode
     * untouched, so the same reading is judged again next time.
     */
    private StopReason checkBatteryStatusChanged(PowerState newStatus, PowerMode newPowerMode) {
        Log2.debug("V3D-EQ-BATTERY", "checkBatteryStatusChanged(status: " + newStatus + ", PowerMode: " + newPowerMode + ")");
        // If the status is unchanged but the plug type is known and different, only powerMode
        // moves: CHARGING/USB to CHARGING/AC gives BATTERY_POWER_MODE_CHANGE. A change to an
        // UNKNOWN plug with the same status falls through and returns null.
        if (newStatus == status && newPowerMode != powerMode && newPowerMode != PowerMode.UNKNOWN) {
            powerMode = newPowerMode;
            return StopReason.BATTERY_POWER_MODE_CHANGE;
        }

        if (newStatus != status) {
            switch (newStatus) {
                case CHARGING:
                    Log2.debug("V3D-EQ-BATTERY", "checkBatteryStatusChanged(CHARGING)");
                    // Charging is accepted only with a known plug type. A CHARGING reading whose
                    // plug value is neither AC nor USB returns null and keeps the previous state,
                    // such as DISCHARGING.
                    if (newPowerMode != PowerMode.UNKNOWN) {
                        status = newStatus;
                        powerMode = newPowerMode;
                        return StopReason.BATTERY_STATE_CHANGED;
                    }
                    break;
                case DISCHARGING:
                    Log2.debug("V3D-EQ-BATTERY", "checkBatteryStatusChanged(DISCHARGING)");
                    // Discharging is always accepted, and it clears the plug type whatever the
                    // intent reported.
                    powerMode = PowerMode.UNKNOWN;
                    status = newStatus;
                    return StopReason.BATTERY_STATE_CHANGED;
                case FULL:
                    Log2.debug("V3D-EQ-BATTERY", "checkBatteryStatusChanged(FULL)");
                    if (newPowerMode != PowerMode.UNKNOWN) {
                        status = newStatus;
                        powerMode = newPowerMode;
                        return StopReason.BATTERY_STATE_CHANGED;
                    }
                    break;
                case UNKNOWN:
                    Log2.debug("V3D-EQ-BATTERY", "checkBatteryStatusChanged(UNKNOWN)");
                    // An UNKNOWN status with a known plug is stored as CHARGING, unless CHARGING
                    // is already cached; in that case both status and plug fall back to UNKNOWN.
                    // Either way BATTERY_STATE_CHANGED is returned.
                    if (newPowerMode != PowerMode.UNKNOWN && status != PowerState.CHARGING) {
                        status = PowerState.CHARGING;
                        powerMode = newPowerMode;
                    } else {
                        status = newStatus;
                        powerMode = PowerMode.UNKNOWN;
                    }
                    return StopReason.BATTERY_STATE_CHANGED;
            }
        }
        return null;
    }

    /**
     * Unlike the receiver path, this also copies the reading into the KPI part. Only known values
     * are set, so for a level of -1 or an UNKNOWN status or plug, that field of toFill keeps what
     * it already held.
     */
    private EQBatteryKpiPart fillBatteryKpi(EQBatteryKpiPart toFill) {
        Intent batteryIntent = getBatteryIntent();
        int currentLevel = getLevelFromIntent(batteryIntent);
        if (currentLevel != -1) {
            toFill.setBatteryLevel(currentLevel);
        }

        PowerState currentState = getStatusFromIntent(batteryIntent);
        if (currentState != PowerState.UNKNOWN) {
            toFill.setBatteryLevelStatus(currentState);
        }

        PowerMode currentPowerMode = getPowerModeFromIntent(batteryIntent);
        if (currentPowerMode != PowerMode.UNKNOWN) {
            toFill.setBatteryPowerMode(currentPowerMode);
        }

        Integer currentStandbyBucket = null;
        // getAppStandbyBucket exists from API 28; a negative bucket is logged but not set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && usageStatsManager != null) {
            int currentBucket = usageStatsManager.getAppStandbyBucket();
            currentStandbyBucket = currentBucket;
            if (currentBucket >= 0) {
                toFill.setStandbyBucket(currentStandbyBucket);
            }
        }

        if (powerManager != null) {
            toFill.setSavingModeEnabled(powerManager.isPowerSaveMode());
        }

        Log2.verbose(
                "V3D-EQ-BATTERY",
                "fillKpi(level:" + currentLevel
                        + ", status:" + currentState
                        + ", power mode:" + currentPowerMode
                        + ", standby bucket:" + currentStandbyBucket
                        + ", saving mode:" + toFill.isSavingModeEnabled()
                        + ')'
        );

        // Filling a KPI also runs change detection, so an adaptKpi call can dispatch events and
        // post a BatteryStatusEvent as a side effect.
        detectChanges(currentLevel, currentState, currentPowerMode, System.currentTimeMillis());
        return toFill;
    }

    /**
     * Only AC and USB map to a mode; 0 (unplugged) and any other plug value, such as wireless,
     * become UNKNOWN.
     */
    private PowerMode toPowerMode(int powerPlugged) {

        switch (powerPlugged) {
            case BatteryManager.BATTERY_PLUGGED_AC:
                return PowerMode.AC;

            case BatteryManager.BATTERY_PLUGGED_USB:
                return PowerMode.USB;

            default:
                return PowerMode.UNKNOWN;
        }
    }

    private PowerState getStatusFromIntent(Intent batteryStatusIntent) {
        PowerState newStatus = PowerState.UNKNOWN;
        if (batteryStatusIntent != null) {
            int status = batteryStatusIntent.getIntExtra(
                    BatteryManager.EXTRA_STATUS,
                    BatteryManager.BATTERY_STATUS_UNKNOWN
            );
            newStatus = toBatteryStatus(status);
        }
        return newStatus;
    }

    private void detectChanges(
            int newLevel,
            PowerState newStatus,
            PowerMode newPowerMode,
            long timestamp
    ) {
        Log2.debug("V3D-EQ-BATTERY", "detectChanges(level: " + newLevel + ", status: " + newStatus + ", PowerMode: " + newPowerMode + ")");
        Log2.debug("V3D-EQ-BATTERY", "detectChanges(mLevel: " + level + ", mStatus: " + status + ", mPowerMode: " + powerMode + ")");

        boolean levelChanged = false;
        // A level of -1 never overwrites the cache, so an unreadable intent cannot report a drop
        // to an unknown level.
        if (newLevel != -1 && level != newLevel) {
            level = newLevel;
            levelChanged = true;
        }

        StopReason powerStateChangedReason = null;
        // checkBatteryStatusChanged is consulted only when status or plug differs from the cache,
        // and it may still return null.
        if ((status != null && status != newStatus) ||
                (powerMode != null && powerMode != newPowerMode)) {
            powerStateChangedReason = checkBatteryStatusChanged(newStatus, newPowerMode);
            Log2.debug("V3D-EQ-BATTERY", "detectChanges after checkBatteryStatusChanged(mLevel: " + level + ", mStatus: " + status + ", mPowerMode: " + powerMode + ")");
        }

        // The level event goes out before the state event, and both read the cache after it was
        // updated, so an UNKNOWN status stored as CHARGING is reported as CHARGING. For example,
        // cached 50/CHARGING/AC and a reading of 49/DISCHARGING/UNKNOWN dispatch
        // BATTERY_LEVEL_CHANGED(49), then BATTERY_STATE_CHANGED(DISCHARGING, UNKNOWN), then one
        // BatteryStatusEvent(49, DISCHARGING).
        if (levelChanged) {
            dispatchEvent(StopReason.BATTERY_LEVEL_CHANGED, new BatteryLevelChangedEvent(level), timestamp);
        }

        if (powerStateChangedReason != null) {
            dispatchEvent(powerStateChangedReason, new BatteryStateChangedEvent(status, powerMode), timestamp);
        }

        if (powerStateChangedReason != null || levelChanged) {
            EventBus.post(new BatteryStatusEvent(level, status));
        }
    }

    /**
     * Returns the raw EXTRA_LEVEL value, or -1 for a null intent or a missing extra; -1 is the
     * marker detectChanges ignores.
     */
    private int getLevelFromIntent(Intent batteryStatusIntent) {
        int newLevel = -1;
        if (batteryStatusIntent != null) {
            newLevel = batteryStatusIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        }
        return newLevel;
    }

    /**
     * NOT_CHARGING is folded into DISCHARGING, and any code not listed gives UNKNOWN.
     */
    public static PowerState toBatteryStatus(int batteryStatus) {

        switch (batteryStatus) {
            case BatteryManager.BATTERY_STATUS_FULL:
                return PowerState.FULL;

            case BatteryManager.BATTERY_STATUS_CHARGING:
                return PowerState.CHARGING;

            case BatteryManager.BATTERY_STATUS_DISCHARGING:
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                return PowerState.DISCHARGING;

            default:
                return PowerState.UNKNOWN;
        }
    }

    private PowerMode getPowerModeFromIntent(Intent batteryStatusIntent) {
        PowerMode newPowerMode = PowerMode.UNKNOWN;
        if (batteryStatusIntent != null) {
            // When EXTRA_PLUGGED is absent the default is BATTERY_PLUGGED_AC, so a missing extra
            // reads as AC while a null intent reads as UNKNOWN.
            int powerPlugged = batteryStatusIntent.getIntExtra(
                    BatteryManager.EXTRA_PLUGGED,
                    BatteryManager.BATTERY_PLUGGED_AC
            );
            newPowerMode = toPowerMode(powerPlugged);
        }
        return newPowerMode;
    }

    /**
     * Request the sticky battery changed intent.<br>
     *
     * @return battery intent with battery infos
     */
    private Intent getBatteryIntent() {
        if (isHuawei) {
            return getBatteryIntentSafe();
        }

        // Registering a null receiver for ACTION_BATTERY_CHANGED registers nothing and returns the
        // current sticky intent, or null if none exists. On this path an IllegalArgumentException
        // reaches the caller.
        return ContextCompat.registerReceiver(
                getAppContext(),
                null,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED),
                ContextCompat.RECEIVER_NOT_EXPORTED
        );
    }

    // Same request as getBatteryIntent, but returns null when the registration is rejected
    private Intent getBatteryIntentSafe() {
        try {
            return ContextCompat.registerReceiver(
                    getAppContext(),
                    null,
                    new IntentFilter(Intent.ACTION_BATTERY_CHANGED),
                    ContextCompat.RECEIVER_NOT_EXPORTED
            );
        } catch (IllegalArgumentException e) {
            Log2.warning("V3D-EQ-BATTERY", e.getMessage());
            return null;
        }
    }

    /**
     * Feeds one reading straight into detectChanges; with the cache at -1/UNKNOWN, the first known
     * level is reported as a change.
     */
    private void initProvider() {
        Intent batteryIntent = getBatteryIntent();
        int newLevel = getLevelFromIntent(batteryIntent);
        PowerState newStatus = getStatusFromIntent(batteryIntent);
        PowerMode newPowerMode = getPowerModeFromIntent(batteryIntent);

        Log2.debug("V3D-EQ-BATTERY", "Init Provider with Battery Level : " + newLevel + " Status : " + newStatus + " PowerMode : " + newPowerMode);
        detectChanges(newLevel, newStatus, newPowerMode, System.currentTimeMillis());
    }

    @Override
    public boolean matchesKpi(EQKpiInterface eqKpiInterface) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean accepts(EQKpiInterface requestedKpi) {
        throw new UnsupportedOperationException();

    }

    @Override
    public EQKpiInterface adaptKpi(EQKpiInterface targetKpi) {
        // Only EQBatteryKpiPart is handled; any other KPI type throws
        // UnsupportedOperationException.
        if (!(targetKpi instanceof EQBatteryKpiPart)) {
            throw new UnsupportedOperationException();
        }

        return fillBatteryKpi((EQBatteryKpiPart) targetKpi);
    }

    @Override
    public HashSet getDependencies() {
        HashSet hashSet = new HashSet(3);
        hashSet.add(StopReason.BATTERY_LEVEL_CHANGED);
        hashSet.add(StopReason.BATTERY_STATE_CHANGED);
        hashSet.add(StopReason.BATTERY_POWER_MODE_CHANGE);

        return hashSet;
    }

    @Override
    public ArrayList getSupportedKpis() {
        ArrayList list = new ArrayList(1);
        list.add(EQBatteryKpiPart.class);
        return list;
    }

    @Override
    public boolean isProviderEnabled() {
        return ((SimpleToggle) getConfig()).isEnabled();
    }

    @Override
    public void start2() {
        if (started.get()) {
            Log2.warning("V3D-EQ-BATTERY", "Battery service is already running");
            return;
        }

        // Runs before the enabled check, so the cache is primed and events may fire even when the
        // provider stays disabled. started stays false in that case, so each later start2 call
        // takes a new reading.
        initProvider();

        if (isProviderEnabled()) {
            Log2.verbose("V3D-EQ-BATTERY", "Service started");
            batteryReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(final Context context, Intent intent) {
                    // The delivered intent is only a connect or disconnect notice, so a fresh
                    // sticky ACTION_BATTERY_CHANGED reading is taken instead.
                    Intent batteryIntent = getBatteryIntent();
                    int newLevel = getLevelFromIntent(batteryIntent);
                    PowerState newStatus = getStatusFromIntent(batteryIntent);
                    PowerMode newPowerMode = getPowerModeFromIntent(batteryIntent);

                    Log2.info("V3D-EQ-BATTERY", "New battery information (" + newLevel + ", " + newStatus + ", " + newPowerMode + ")");
                    Log2.debug("V3D-EQ-BATTERY", "Old battery information (" + level + ", " + status + ", " + powerMode + ")");

                    detectChanges(newLevel, newStatus, newPowerMode, System.currentTimeMillis());
                }
            };

            // Only plug connect and disconnect are subscribed, so level changes between those
            // broadcasts are picked up only through adaptKpi.
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_POWER_CONNECTED);
            filter.addAction(Intent.ACTION_POWER_DISCONNECTED);

            ContextCompat.registerReceiver(
                    getAppContext(),
                    batteryReceiver,
                    filter,
                    ContextCompat.RECEIVER_NOT_EXPORTED
            );

            started.set(true);
        } else {
            Log2.info("V3D-EQ-BATTERY", "Service disabled");
        }
    }

    @Override
    public void stop() {
        try {
            // If the receiver is not registered, the platform throws IllegalArgumentException; it
            // is logged and ignored so that the reset below still runs.
            getAppContext().unregisterReceiver(batteryReceiver);
        } catch (IllegalArgumentException e) {
            Log2.warning("V3D-EQ-BATTERY", "Try to unregister an no registered broadcast receiver");
        }

        // Resetting to -1/UNKNOWN makes the next start report the current battery state as a
        // change.
        level = -1;
        status = PowerState.UNKNOWN;
        powerMode = PowerMode.UNKNOWN;
        batteryReceiver = null;
        started.set(false);
    }
}
