/*
 * Collects the packages that can act as the home screen once, at construction, and answers
 * membership checks against that fixed list. Launchers installed later are not seen until a new
 * instance is built.
 */
package app.monitor;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import logging.Log2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LauncherPackageDetector {
    private final ArrayList launcherPackages;

    public LauncherPackageDetector(Context context) {
        this.launcherPackages = findLauncherPackages(context.getPackageManager());
    }

    private ArrayList findLauncherPackages(PackageManager packageManager) {
        ArrayList list = new ArrayList();
        Intent intent = new Intent();
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.HOME");
        // Asks for every activity that handles MAIN with the HOME category, which means each
        // installed home-screen app; a null result leaves the list empty.
        List<ResolveInfo> listQueryIntentActivities = packageManager.queryIntentActivities(intent, 0);
        if (listQueryIntentActivities != null) {
            Iterator<ResolveInfo> it = listQueryIntentActivities.iterator();
            while (it.hasNext()) {
                list.add(it.next().activityInfo.packageName);
            }
        }
        Log2.debug("V3D-APP-STATS", "Launcher packages detected: " + list);
        return list;
    }

    public boolean isLauncherPackage(String packageName) {
        // Exact, case-sensitive match on the package name.
        return this.launcherPackages.contains(packageName);
    }
}
