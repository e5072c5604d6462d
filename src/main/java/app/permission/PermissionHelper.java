/*
 * Wraps one Context to answer permission and package questions. Permission checks, application
 * info, labels and package info go straight to the Context or its PackageManager, and an unknown
 * package surfaces as PackageManager.NameNotFoundException. isCallerInstantApp decides whether the
 * current Binder caller is an instant app, and checkAppOpsPackage turns an AppOpsManager ownership
 * check into a boolean. Nothing is cached, so every call queries the system afresh.
 */
package app.permission;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Process;

import com.google.android.gms.common.util.l;

public class PermissionHelper {
    protected final Context context;

    public PermissionHelper(Context context) {
        this.context = context;
    }

    /**
     * Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED, not a boolean; it passes if
     * either the IPC caller or this process holds the permission.
     */
    public int hasPermission(String permission) {
        return this.context.checkCallingOrSelfPermission(permission);
    }

    public int checkPackagePermission(String permission, String packageName) {
        return this.context.getPackageManager().checkPermission(permission, packageName);
    }

    public ApplicationInfo getAppInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getApplicationInfo(packageName, flags);
    }

    public CharSequence getAppLabel(String packageName) throws PackageManager.NameNotFoundException {
        Context context = this.context;
        // A label needs an ApplicationInfo first, which is fetched here with flags 0.
        return context.getPackageManager().getApplicationLabel(context.getPackageManager().getApplicationInfo(packageName, 0));
    }

    public PackageInfo getPackageInfo3(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getPackageInfo(packageName, flags);
    }

    public boolean isCallerInstantApp() {
        boolean instantApp;
        // A call from this same process is answered by InstantAppDetector instead of by a package
        // lookup.
        if (Binder.getCallingUid() == Process.myUid()) {
            return InstantAppDetector.isInstantApp(this.context);
        }
        // For any other caller, a false l.e() ends the check with false before PackageManager is
        // consulted.
        if (!l.e()) {
            return false;
        }
        Context context = this.context;
        String nameForUid = context.getPackageManager().getNameForUid(Binder.getCallingUid());
        // A calling uid that maps to no package name counts as not an instant app.
        if (nameForUid == null) {
            return false;
        }
        instantApp = context.getPackageManager().isInstantApp(nameForUid);
        return instantApp;
    }

    public final boolean checkAppOpsPackage(int uid, String packageName) {
        try {
            AppOpsManager appOpsManager = (AppOpsManager) this.context.getSystemService("appops");
            if (appOpsManager != null) {
                // checkPackage throws SecurityException when the uid does not own the package, and
                // the catch turns that into false. A missing AppOpsManager is thrown as
                // NullPointerException and is not caught.
                appOpsManager.checkPackage(uid, packageName);
                return true;
            }
            throw new NullPointerException("context.getSystemService(Context.APP_OPS_SERVICE) is null");
        } catch (SecurityException e) {
            return false;
        }
    }
}
