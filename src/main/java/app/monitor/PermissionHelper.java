/*
 * Wraps a context and answers permission questions against it. isPermissionAllowed first requires
 * the permission to be declared in this package's manifest. It then sends usage stats and overlay
 * permissions to their special-access checks and all others to the calling-or-self runtime check.
 * arePermissionsGranted uses only the runtime check for each name.
 */
package app.monitor;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.v3d.android.library.core.extensions.AppOpsManagerCompat;

/**
 * Home on a single place all permission checks
 */
public class PermissionHelper extends ContextWrapper {

    public PermissionHelper(Context base) {
        super(base);
    }

    private boolean canDrawOverlays() {
        return Settings.canDrawOverlays(this);
    }

    private boolean hasRequestedPermission(final String permission) {

        // A null name counts as not requested, so isPermissionAllowed(null) returns false.
        if (permission == null) {
            return false;
        }

        final PackageManager pm = getPackageManager();
        try {
            // If the package declares no permissions, requestedPermissions is null and the loop
            // throws; the catch below turns that, and any lookup failure, into false.
            PackageInfo pack_info = pm.getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS);
            for (String requestedPermission : pack_info.requestedPermissions) {
                if (permission.equals(requestedPermission)) {
                    return true;
                }
            }
        } catch (Exception e) {
            //Nothing
        }

        return false;
    }

    public boolean hasUsageStatsAccess() {
        AppOpsManager aOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
        // Asks the app-ops service about the usage-stats operation for this process's uid and
        // package.
        return AppOpsManagerCompat.checkOpNoThrow(aOpsManager, AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), getPackageName());
    }

    /**
     * Check the request context to determine if an application has been allowed to a restricted application
     * permissionName The permission to be queried
     *
     * @return true if the permission is allowed
     */
    public boolean isPermissionAllowed(final String permissionName) {

        if (!hasRequestedPermission(permissionName)) {
            return false;
        }

        // These permissions are not granted through the runtime permission check
        if (android.Manifest.permission.PACKAGE_USAGE_STATS.equals(permissionName)) {
            return hasUsageStatsAccess();
        }
        if (android.Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permissionName)) {
            return canDrawOverlays();
        }

        // Outside an incoming IPC call, checkCallingOrSelfPermission checks this app's own grant.
        return hasCallingPermission(permissionName);
    }

    public boolean arePermissionsGranted(String... permissionList) {
        // Returns false at the first permission not granted. An empty list returns true. Neither
        // the manifest check nor the special-access checks apply here.
        for (String nextPermission : permissionList) {
            if (!hasCallingPermission(nextPermission)) {
                return false;
            }
        }

        return true;
    }

    public boolean hasCallingPermission(String permissionName) {
        return checkCallingOrSelfPermission(permissionName) == PackageManager.PERMISSION_GRANTED;
    }

}
