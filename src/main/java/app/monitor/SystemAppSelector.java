/*
 * Chooses which voice KPI provider to build for this app. VoiceKpiProvider is used when the
 * package carries system flags and shares the platform's signing certificate, and
 * VoiceKpiProvider2 otherwise. Both get the same collaborators, in a different argument order.
 */
package app.monitor;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import location.client.LocationClient;
import logging.Log2;
import app.privacy.AnonymousFilter;

public abstract class SystemAppSelector {

    public static KpiProvider create(Context context, Looper looper, ConditionalSettings config, ConfigurationManager environment, KpiProviderService.KpiEventCallback callback, PermissionHelper permissionChecker, KpiProviderService kpis, LocationClient state, ManagerRegistry handler, AnonymousFilter reporter) {
        // The check runs on every create call, against the calling app's own package name.
        return isSystemApp(context.getPackageName(), context) ?
                new VoiceKpiProvider(context, config, reporter, environment, permissionChecker, callback, looper, kpis, state, handler)
                :
                new VoiceKpiProvider2(context, config, reporter, environment, permissionChecker, callback, kpis, state, handler, looper);
    }

    private static boolean isSystemApp(String pkgName, Context mContext) {
        PackageManager packageManager = mContext.getPackageManager();
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(pkgName, 0);
            // Either FLAG_SYSTEM or FLAG_UPDATED_SYSTEM_APP is enough here. An app with neither
            // flag, or a null ApplicationInfo, is not treated as a system app and skips the
            // signature check.
            if (applicationInfo == null || ((applicationInfo.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) == 0)) {
                return false;
            }
            Log2.debug("ACME-EQ-VOICE-SLM", pkgName + " has system flags");
            return hasPlatformSignature(pkgName, mContext);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // A package that the PackageManager cannot find also ends here as false.
        return false;
    }

    // Compares the first signing certificate of the package with the one of the platform
    private static boolean hasPlatformSignature(String pkgName, Context mContext) {
        PackageManager packageManager = mContext.getPackageManager();
        try {
            PackageInfo pkgInfo = packageManager.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
            // The package named android is the platform itself and serves as the reference for the
            // comparison.
            PackageInfo sysInfo = packageManager.getPackageInfo("android", PackageManager.GET_SIGNATURES);
            if (pkgInfo != null && sysInfo != null) {
                // Only the first signature of each package is compared, and a package with no
                // signature array is rejected.
                if (pkgInfo.signatures != null && sysInfo.signatures[0].equals(pkgInfo.signatures[0])) {
                    return true;
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return false;
    }
}
