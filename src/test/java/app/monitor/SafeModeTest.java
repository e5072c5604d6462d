package app.monitor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import activation.ActivationMode;

/** The agent's safe mode: seven crashes put it in safe mode and tell the app; two more crashes in safe mode limit it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SafeModeTest {

    @Test
    public void repeatedCrashesPutTheAgentInSafeModeThenLimitIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        try {
            // built as SafeMode.init builds the process's one (an earlier test's agent service may hold that)
            ProbeSettings crashes = new ProbeSettings(new File(app.getFilesDir(), "crashes"), 7, 2);
            SafeMode safeMode = new SafeMode(app, app.getSharedPreferences("com.v3d.vallelix.KILL_PROTECTION_SHARED_PREF", Context.MODE_PRIVATE),
                    crashes, new StorageCleaner(app, crashes), new Broadcaster(new DefaultConfig(app)));
            for (int i = 0; i < 6; i++) {
                crashes.save(new ProbeSettings.CrashRecord(1_000_000_000_000L + i, safeMode.getSafeModeState()));
            }
            assertEquals(ActivationMode.DISABLED, safeMode.getSafeModeState());

            crashes.save(new ProbeSettings.CrashRecord(1_000_000_000_010L, safeMode.getSafeModeState()));
            assertEquals(ActivationMode.SAFE_MODE, safeMode.getSafeModeState());
            List<Intent> sent = shadowOf(app).getBroadcastIntents();
            assertEquals("com.v3d.equalone.ACTION_SDK_STOP_UNEXPECTEDLY", sent.get(sent.size() - 1).getAction());

            crashes.save(new ProbeSettings.CrashRecord(1_000_000_000_020L, safeMode.getSafeModeState()));
            crashes.save(new ProbeSettings.CrashRecord(1_000_000_000_030L, safeMode.getSafeModeState()));
            assertEquals(ActivationMode.LIMITED_MODE, safeMode.getSafeModeState());

            safeMode.clearData2();
            assertEquals(ActivationMode.DISABLED, safeMode.getSafeModeState());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
