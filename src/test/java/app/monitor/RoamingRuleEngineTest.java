/*
 * Drives a RoamingRuleEngine through Robolectric's shadow TelephonyManager: the test's callback
 * reports the processor ready for every action and records each action the rule starts, in order.
 * Each service state set on the shadow reaches the rule only once the main looper is idled, so the
 * recorded actions show how the rule answered a roaming network followed by a home one.
 */
package app.monitor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.privacy.AnonymousFilter;
import com.v3d.android.library.core.configuration.RoamingMode;

/** Roaming protection (roaming mode off): roaming stops the agent (255), the home network lets it run again (266). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoamingRuleEngineTest {

    @Test
    public void roamingStopsTheAgentAndTheHomeNetworkLetsItRunAgain() {
        Application app = RuntimeEnvironment.getApplication();
        TelephonyManager phone = app.getSystemService(TelephonyManager.class);
        final List<Integer> changes = new ArrayList<>();
        // Stands in for the engine the rule reports to: readiness is always granted, so every
        // action the rule asks for is started and lands in the list.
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
        RoamingRuleEngine rule = new RoamingRuleEngine(app, engine, new RoamingRuleConfig(RoamingMode.OFF), new AnonymousFilter(true, List.of()));
        assertEquals(1, rule.start());

        shadowOf(phone).setServiceState(serviceState(true));
        // The rule hears the service state on the main looper, so it must be idled before the
        // rule's state is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, rule.getState());
        shadowOf(phone).setServiceState(serviceState(false));
        shadowOf(Looper.getMainLooper()).idle();
        // One action for each change, roaming first and then home; a repeated or missing action
        // would break this order.
        assertEquals(List.of(255, 266), changes);
        rule.stop();
    }

    /**
     * Only the roaming flag differs between the two states, both in service, so roaming is the one
     * change the rule sees.
     */
    private static ServiceState serviceState(boolean roaming) {
        ServiceState state = new ServiceState();
        state.setState(ServiceState.STATE_IN_SERVICE);
        state.setRoaming(roaming);
        return state;
    }
}
