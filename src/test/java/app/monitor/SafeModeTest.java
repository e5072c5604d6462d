/*
 * Checks a SafeMode built over a file-backed crash store with limits of 7 and 2: saving crash
 * records moves its state from DISABLED to SAFE_MODE to LIMITED_MODE, and clearData2 returns it to
 * DISABLED. Two cases then start a KernelService over that SafeMode with a listener that turns
 * each callback into a label, polling until the callbacks they expect have arrived. Every case
 * keeps the default uncaught exception handler and puts it back in finally, so a handler set
 * during the case does not reach later tests.
 */
package app.monitor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import activation.ActivationMode;
import measurement.ProbeListener;

/** The agent's safe mode: seven crashes put it in safe mode and tell the app; two more crashes in safe mode limit it, and a limited agent's kernel does not start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SafeModeTest {

    @Test
    public void repeatedCrashesPutTheAgentInSafeModeThenLimitIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        try {
            // The crash file lives in the app's files directory, and the same store is both
            // written by the test and read by the safe mode.
            ProbeSettings crashes = new ProbeSettings(new File(app.getFilesDir(), "crashes"), 7, 2);
            SafeMode safeMode = safeMode(app, crashes);
            // Six crashes, one short of the first limit, so the state stays DISABLED; timestamps
            // differ so each record is its own crash.
            for (int i = 0; i < 6; i++) {
                crashes.save(new ProbeSettings.CrashRecord(1_000_000_000_000L + i, safeMode.getSafeModeState()));
            }
            assertEquals(ActivationMode.DISABLED, safeMode.getSafeModeState());

            // The seventh crash reaches the limit of 7; its record carries DISABLED, the state
            // read just before it is saved.
            crashes.save(new ProbeSettings.CrashRecord(1_000_000_000_010L, safeMode.getSafeModeState()));
            assertEquals(ActivationMode.SAFE_MODE, safeMode.getSafeModeState());
            // The broadcasts are copied, and the last one sent is the one that tells the app of
            // the switch to safe mode.
            List<Intent> sent = new ArrayList<>(shadowOf(app).getBroadcastIntents());
            assertEquals("com.v3d.equalone.ACTION_SDK_STOP_UNEXPECTEDLY", sent.get(sent.size() - 1).getAction());

            // Two more crashes, each saved with SAFE_MODE, reach the second limit of 2.
            crashes.save(new ProbeSettings.CrashRecord(1_000_000_000_020L, safeMode.getSafeModeState()));
            crashes.save(new ProbeSettings.CrashRecord(1_000_000_000_030L, safeMode.getSafeModeState()));
            assertEquals(ActivationMode.LIMITED_MODE, safeMode.getSafeModeState());

            safeMode.clearData2();
            assertEquals(ActivationMode.DISABLED, safeMode.getSafeModeState());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void aLimitedAgentsKernelDoesNotStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        try {
            // what Android grants at install, as the kernel's start checks it
            shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.WAKE_LOCK);
            DefaultConfig config = new DefaultConfig(app);
            ProbeSettings crashes = new ProbeSettings(new File(app.getFilesDir(), "crashes"), 7, 2);
            SafeMode safeMode = safeMode(app, crashes);
            new KernelService(app, safeMode, config).release(); // the install's first run (its migration)
            // Nine crashes: the first seven carry DISABLED and switch the state to SAFE_MODE, so
            // the eighth and ninth are saved under SAFE_MODE and limit the agent.
            for (int i = 0; i < 9; i++) {
                crashes.save(new ProbeSettings.CrashRecord(1_000_000_000_000L + i, safeMode.getSafeModeState()));
            }

            // the agent's process started again: its kernel, initialised, stays stopped and says why
            List<Object> heard = new CopyOnWriteArrayList<>();
            KernelService kernel = new KernelService(app, safeMode, config);
            kernel.init(new ProbeListener() {
                public void onConnected() { heard.add("released"); }
                public void onDisconnected() { heard.add("safe mode"); }
                public void onProgress(int reason) { heard.add(reason); }
                public void onError() { heard.add("started"); }
                public void onStopped2() { heard.add("initialised"); }
            }, false, null);
            // Waits up to 20 s (400 times 50 ms) for two callbacks, since the kernel reports from
            // its own thread.
            for (int i = 0; i < 400 && heard.size() < 2; i++) {
                Thread.sleep(50);
            }
            // The kernel released itself and gave reason 3; no initialised or started label means
            // it never began.
            assertEquals(List.of("released", 3), heard);
            // The limited kernel's licence status reads 5.
            assertEquals(5, kernel.getLicenseStatus());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void aLimitedAgentsKernelInitialisesOnceItsSafeModeIsCleared() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        try {
            shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.WAKE_LOCK);
            DefaultConfig config = new DefaultConfig(app);
            ProbeSettings crashes = new ProbeSettings(new File(app.getFilesDir(), "crashes"), 7, 2);
            SafeMode safeMode = safeMode(app, crashes);
            new KernelService(app, safeMode, config).release();
            for (int i = 0; i < 9; i++) {
                crashes.save(new ProbeSettings.CrashRecord(1_000_000_000_000L + i, safeMode.getSafeModeState()));
            }
            List<Object> heard = new CopyOnWriteArrayList<>();
            ProbeListener listener = new ProbeListener() {
                public void onConnected() { heard.add("released"); }
                public void onDisconnected() { heard.add("safe mode"); }
                public void onProgress(int reason) { heard.add(reason); }
                public void onError() { heard.add("started"); }
                public void onStopped2() { heard.add("initialised"); }
            };
            // The listener is kept so the second init below appends to the same list of labels.
            KernelService kernel = new KernelService(app, safeMode, config);
            kernel.init(listener, false, null);
            for (int i = 0; i < 400 && heard.size() < 2; i++) {
                Thread.sleep(50);
            }

            // the limited kernel released its thread; an init once the safe mode is cleared runs on a new one
            safeMode.clearData2();
            SafeMode.init(app, config); // the process's one, which the full init reads
            kernel.init(listener, false, null);
            // Polls up to 20 s for the full init's initialised callback.
            for (int i = 0; i < 400 && !heard.contains("initialised"); i++) {
                Thread.sleep(50);
            }
            // The two labels from the limited start stay first; the cleared agent adds only
            // initialised, with no safe mode or started label.
            assertEquals(List.of("released", 3, "initialised"), heard);
            // Status 20 is the initialised status, the same value the kernel tests elsewhere wait
            // for.
            assertEquals(20, kernel.getStatus());
            // The kernel initialised here is released before the handler is put back.
            kernel.release();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    /** Built as SafeMode.init builds the process's one (an earlier test's agent service may hold that). */
    private static SafeMode safeMode(Application app, ProbeSettings crashes) {
        // The crash store is passed to both the safe mode and its StorageCleaner, so clearing and
        // counting work on one crash file.
        return new SafeMode(app, app.getSharedPreferences("com.v3d.vallelix.KILL_PROTECTION_SHARED_PREF", Context.MODE_PRIVATE),
                crashes, new StorageCleaner(app, crashes), new Broadcaster(new DefaultConfig(app)));
    }
}
