package com.v3d.android.library.core.extensions;

import android.app.AppOpsManager;

/**
 * App-op checks that never throw.
 */
public final class AppOpsManagerCompat {

    private AppOpsManagerCompat() {
    }

    /**
     * True when the operation is allowed for the uid and package; a missing manager or an
     * unknown operation gives false.
     */
    public static boolean checkOpNoThrow(AppOpsManager appOpsManager, String op, int uid, String packageName) {
        if (appOpsManager == null) {
            return false;
        }
        try {
            return appOpsManager.checkOpNoThrow(op, uid, packageName) == AppOpsManager.MODE_ALLOWED;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
