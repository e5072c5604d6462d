/*
 * Reports whether the device screen is on, both on demand and as events. isScreenOn treats the
 * screen as on when any display is in a state other than off, doze or doze-suspend. After start2,
 * a broadcast receiver listens for screen-on and screen-off intents. When the state differs from
 * the stored flag, it dispatches SCREEN_ON or SCREEN_OFF, then SCREEN_STATE_CHANGED. adaptKpi
 * stamps the live state into screen KPI parts, and stop unregisters the receiver.
 */
package app.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.display.DisplayManager;
import android.os.Looper;
import android.os.PowerManager;
import android.view.Display;

import androidx.core.content.ContextCompat;

import com.v3d.equalcore.internal.kpi.EQKpiInterface;
import com.v3d.equalcore.internal.kpi.part.EQScreenKpiPart;

import java.util.ArrayList;
import java.util.HashSet;

import event.kpi.BooleanFlagEvent;
import location.client.LocationClient;
import logging.Log2;
import lifecycle.StopReason;

public class ScreenStateProvider extends KpiProvider {
    private BroadcastReceiver screenReceiver;
    /**
     * Last known screen state, seeded in the constructor and updated only by the receiver. It is
     * used to drop repeated broadcasts.
     */
    private boolean screenOn = false;

    public ScreenStateProvider(Context context, FeatureToggle2 configChecker, ConfigurationManager kpiGeneratorFactory, PermissionHelper runtimePermissionHelper, KpiProviderService.KpiEventCallback kpiEventCallback, KpiProviderService host, LocationClient locationClient, Looper looper) {
        super(context, configChecker, kpiGeneratorFactory, runtimePermissionHelper, host, locationClient, looper, kpiEventCallback, 1);
        // Seeding from the live state means a first broadcast that agrees with it is not reported
        // as a change.
        this.screenOn = isScreenOn(context);
    }

    
    /**
     * Reads the live state rather than the cached flag, so the value is current even before start2
     * has run.
     */
    private EQScreenKpiPart applyScreenState(EQScreenKpiPart event) {
        event.setScreenOn(isScreenOn(getAppContext()));
        return event;
    }

    public static boolean isScreenOn(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        DisplayManager dm = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        // With no displays the loop is skipped and the screen counts as off. Any other state, such
        // as STATE_ON or STATE_UNKNOWN, counts as on, and one such display is enough.
        for (Display display : dm.getDisplays()) {
            int displayState = display.getState();
            Log2.verbose("V3D-EQ-SCREEN", "discplay state: " + displayState);
            switch (displayState) {
                case 1: // Display.STATE_OFF
                case 3: // Display.STATE_DOZE
                case 4: // Display.STATE_DOZE_SUSPEND
                    // break leaves only the switch, so the loop moves on to the next display.
                    break;
                default:
                    Log2.verbose("V3D-EQ-SCREEN", "SCREEN_STATE: ON");
                    return true;
            }
        }
        
        Log2.verbose("V3D-EQ-SCREEN", "SCREEN_STATE: OFF");
        return false;
    }


    @Override
    public EQKpiInterface adaptKpi(EQKpiInterface kpi) {
        if (kpi instanceof EQScreenKpiPart) {
            return applyScreenState((EQScreenKpiPart) kpi);
        }
        // Only EQScreenKpiPart is supported; any other KPI, null included, throws.
        throw new UnsupportedOperationException();
    }

    /**
     * Both filter methods return false for every KPI.
     */
    @Override
    public boolean accepts(EQKpiInterface kpi) {
        return false;
    }

    @Override
    public boolean matchesKpi(EQKpiInterface kpi) {
        return false;
    }

    @Override
    public HashSet getDependencies() {
        // Capacity 1 is only a hint; three reasons are added.
        HashSet<StopReason> dependencies = new HashSet(1);
        dependencies.add(StopReason.SCREEN_STATE_CHANGED);
        dependencies.add(StopReason.SCREEN_ON);
        dependencies.add(StopReason.SCREEN_OFF);
        return dependencies;
    }

    @Override
    public ArrayList getSupportedKpis() {
        ArrayList<Class> kpiList = new ArrayList(1);
        kpiList.add(EQScreenKpiPart.class);
        return kpiList;
    }

    @Override
    public void start2() {
        if (isProviderEnabled()) {
            Log2.verbose("V3D-EQ-SCREEN", "startProvider");
            // If start2 runs again without stop, the existing receiver is reused and registered
            // again.
            if (this.screenReceiver == null) {
                this.screenReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        
                        // Any action other than screen-on is treated as screen-off.
                        boolean screenOn = Intent.ACTION_SCREEN_ON.equals(intent.getAction());

                        // Computed before either branch writes the flag, so both the specific
                        // event and SCREEN_STATE_CHANGED fire for the same change.
                        boolean changed = screenOn != ScreenStateProvider.this.screenOn;

                        if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                            Log2.debug("V3D-EQ-SCREEN", "SCREEN_STATE;1;" + screenOn + ", current state was = " + ScreenStateProvider.this.screenOn);
                            if (changed) {
                                ScreenStateProvider.this.screenOn = screenOn;
                                dispatchEvent(StopReason.SCREEN_ON, new BooleanFlagEvent(screenOn), System.currentTimeMillis());
                            }
                        } else {
                            Log2.debug("V3D-EQ-SCREEN", "SCREEN_STATE:0;" + screenOn + ", current state was = " + ScreenStateProvider.this.screenOn);
                            if (changed) {
                                ScreenStateProvider.this.screenOn = screenOn;
                                dispatchEvent(StopReason.SCREEN_OFF, new BooleanFlagEvent(screenOn), System.currentTimeMillis());
                            }
                        }

                        // The flag was already set in the branch above, so this writes the same
                        // value; SCREEN_STATE_CHANGED always follows the specific event.
                        if (changed) {
                            ScreenStateProvider.this.screenOn = screenOn;
                            dispatchEvent(StopReason.SCREEN_STATE_CHANGED, new BooleanFlagEvent(screenOn), System.currentTimeMillis());
                        }
                    }
                };
            }
            // The flag 4 is ContextCompat.RECEIVER_NOT_EXPORTED. Both registrations use the same
            // receiver object, so the single unregisterReceiver in stop removes both filters.
            androidx.core.content.ContextCompat.registerReceiver(getAppContext(), this.screenReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON), 4);
            androidx.core.content.ContextCompat.registerReceiver(getAppContext(), this.screenReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF), 4);
            this.started.set(true);
            return;
        }
        Log2.info("V3D-EQ-SCREEN", "Service disabled");
    }

    @Override
    public void stop() {
        try {
            if (this.screenReceiver != null) {
                getAppContext().unregisterReceiver(this.screenReceiver);
                this.screenReceiver = null;
            }
        } catch (IllegalArgumentException iae) {
            Log2.debugWithThrowable("V3D-EQ-SCREEN", iae, "");
        }
        // started is cleared even when unregistering failed.
        this.started.set(false);
    }
}
