package app.monitor;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;


/**
 * Utility class to provide information about an Android application.
 */
public class AppInfoResolver {

    private final Context context;

    public AppInfoResolver(Context context) {
        this.context = context;
    }

    /**
     * Returns the label of the application, as specified in the application manifest by the parameter <i>android:label</i>
     * @param app The object containing the information of the application
     * @return The label of the application
     */
    private String getAppLabel(ApplicationInfo app) {
        // Apostrophes become spaces, e.g. "It's On" becomes "It s On".
        return String.valueOf(context.getPackageManager().getApplicationLabel(app)).replace("'", " ");
    }

    /**
     * Returns the version of the application
     * @param packageName The name of the application package
     * @return The version of the application
     */
    private String getAppVersion(String packageName) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                return packageInfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException ex) {
            // Not Found
        }

        // Used only when the package is not found. A null versionName is returned as it is.
        return "(unknown)";
    }

    public application.ApplicationInfo createAppInfo(ApplicationInfo info) {
        return new application.ApplicationInfo(info.uid, info.packageName, getAppLabel(info), getAppVersion(info.packageName));
    }

    public application.ApplicationInfo getAppInfoByPackage(String packageName) {
        application.ApplicationInfo appInfo;
        try {
            // Any failure gives uid -1, with label and version set to "(unknown)".
            appInfo = createAppInfo(context.getPackageManager().getApplicationInfo(packageName, 0));
        } catch (Exception ex) {
            appInfo = new application.ApplicationInfo(-1, packageName, "(unknown)", "(unknown)");
        }

        return appInfo;
    }
}
