/*
 * Keeps one process-wide PermissionHelper, created on the first getInstance call.
 */
package app.permission;

import android.content.Context;

public class PermissionHelperHolder {
    private static final PermissionHelperHolder INSTANCE = new PermissionHelperHolder();
    private PermissionHelper helper = null;

    public static PermissionHelper getInstance(Context context) {
        return INSTANCE.getOrCreateHelper(context);
    }

    /**
     * Synchronized, so concurrent first calls build only one helper; contexts passed on later
     * calls are ignored. The application context is preferred so the cached helper does not hold a
     * short-lived one.
     */
    public final synchronized PermissionHelper getOrCreateHelper(Context context) {
        if (helper == null) {
            Context applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            helper = new PermissionHelper(applicationContext);
        }
        return helper;
    }
}
