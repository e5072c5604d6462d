/*
 * Drives a BatteryProtectionRule with sticky battery broadcasts and records each action it hands
 * the engine callback. A level of 10 while discharging gives 255 at start. Power connected and a
 * level of 60 while charging then give 266 and state 2. A level of 15 while charging, the same
 * number as in the rule's settings, still gives 255.
 */
package app.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Battery protection: the agent is stopped (255) on a low, discharging battery and runs again (266) once power comes back and the level rises. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BatteryProtectionRuleTest {

    @Test
    public void lowBatteryStopsTheAgentAndChargingLetsItRunAgain() {
        Application app = RuntimeEnvironment.getApplication();
        final List<Integer> changes = new ArrayList<>();
        // The engine accepts every action, so each change the rule makes reaches the list in the
        // order it happened.
        ProcessorCallback engine = new ProcessorCallback() {
            @Override
            public boolean isProcessorReady(BaseGuardRule rule, int action) {
                return true;
            }

            @Override
            public void onProcessorStarted(BaseGuardRule rule, int action) {
                changes.add(action);
            }
        };
        // Sent as sticky before the rule exists, so this battery state is already there when the
        // rule starts.
        app.sendStickyBroadcast(battery(10, BatteryManager.BATTERY_STATUS_DISCHARGING));
        BatteryProtectionRule rule = new BatteryProtectionRule(app, engine, new ListenerSettings(true, 15, false), Looper.getMainLooper(), new RetryPolicy2());

        assertEquals(0, rule.start());
        // The action is asserted only after the main looper has been idled, the same looper the
        // rule was given.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(255), changes);

        // Each broadcast is followed by an idle, so it is handled before the next one is sent.
        // Only after the charging level of 60 does the list hold 266.
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        app.sendStickyBroadcast(battery(60, BatteryManager.BATTERY_STATUS_CHARGING));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, rule.getState());
        assertEquals(List.of(255, 266), changes);
        rule.stop();
    }

    @Test
    public void aBatteryChargingAtTheLevelWhenChargingDoesNotCountStopsTheAgentAtStart() {
        Application app = RuntimeEnvironment.getApplication();
        final List<Integer> changes = new ArrayList<>();
        ProcessorCallback engine = new ProcessorCallback() {
            @Override
            public boolean isProcessorReady(BaseGuardRule rule, int action) {
                return true;
            }

            @Override
            public void onProcessorStarted(BaseGuardRule rule, int action) {
                changes.add(action);
            }
        };
        app.sendStickyBroadcast(battery(15, BatteryManager.BATTERY_STATUS_CHARGING));
        BatteryProtectionRule rule = new BatteryProtectionRule(app, engine, new ListenerSettings(true, 15, false), Looper.getMainLooper(), new RetryPolicy2());

        // With 15 while charging, the rule reports that it needs activation, and start stops the
        // agent just as in the low, discharging case.
        assertTrue(rule.isActivationNeeded());
        assertEquals(0, rule.start());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(255), changes);
        rule.stop();
    }

    private static Intent battery(int level, int status) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_STATUS, status);
    }
}
