/*
 * Static helpers that keep three app-manager values in SelfCarePrefs: a flag, the last used
 * version string and a has-been-launched boolean. Each method reads or writes one key and holds no
 * state, and being abstract the class is not instantiated directly.
 */
package app.appmanager;

import android.content.Context;

import app.selfcare.prefs.SelfCarePrefs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AppManagerPrefs {
    private static final Logger LOG = LoggerFactory.getLogger(AppManagerPrefs.class);

    public static void setAppManagerFlag(Context ctx, boolean value) {
        SelfCarePrefs.setFlagTrue(ctx, value);
    }

    /**
     * Returns the stored version, or null if none, and stores the new one only when it is
     * non-null. For example, with 1.2 stored, passing 1.3 returns 1.2 and leaves 1.3; passing null
     * only reads.
     */
    public static String swapUsedVersion(Context ctx, String version) {
        String s = SelfCarePrefs.getString(ctx, "com.welvelia.android.applicationmanagerlast.used.version", null);
        if (version != null) {
            SelfCarePrefs.setStringCommit(ctx, "com.welvelia.android.applicationmanagerlast.used.version", version);
        }
        return s;
    }

    public static boolean hasBeenLaunched(Context ctx) {
        return SelfCarePrefs.getBoolean(ctx, "com.welvelia.android.applicationmanagerhas.been.launched", false);
    }

    public static void setHasBeenLaunched(Context ctx, boolean set) {
        SelfCarePrefs.setBoolean(ctx, "com.welvelia.android.applicationmanagerhas.been.launched", set);
    }

}
