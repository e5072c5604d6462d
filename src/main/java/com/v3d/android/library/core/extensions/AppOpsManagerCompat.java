package com.v3d.android.library.core.extensions;

import android.app.AppOpsManager;
import android.os.Build;

/**
 * App-op checks across Android versions.
 */
public final class AppOpsManagerCompat {

    private AppOpsManagerCompat() {
    }

    /** True when the op is allowed for that uid and package; a missing manager allows nothing. */
    public static boolean checkOpNoThrow(AppOpsManager appOpsManager, String op, int uid, String packageName) {
        if (appOpsManager == null) {
            return false;
        }
        int mode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                ? appOpsManager.unsafeCheckOpNoThrow(op, uid, packageName)
                : appOpsManager.checkOpNoThrow(op, uid, packageName);
        return mode == AppOpsManager.MODE_ALLOWED;
    }
}
