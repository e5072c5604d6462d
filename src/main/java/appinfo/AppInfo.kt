package appinfo

import android.content.Context
import android.content.pm.PackageManager

/**
 * What the installed package says about the app itself.
 */
object AppInfo {
    /** The app's version name, or "" when the package manager does not know it. */
    fun getVersionName(context: Context): String =
        try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
}
