/*
 * Reads package metadata through PackageManager and returns null instead of throwing when the
 * named package is not installed. Both helpers pick the PackageInfoFlags overload of
 * getPackageInfo on API 33 (TIRAMISU) and later, and the int-flag overload on earlier versions.
 */
package app.xms

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import org.slf4j.LoggerFactory

internal abstract class AppPackageInfo {

    companion object {

            @Suppress("UNUSED")
        private val logger = LoggerFactory.getLogger(AppPackageInfo::class.java)

        fun getFirstInstallTime(context: Context, packageName: String): Long? {
            return try {
                // The PackageInfoFlags overload exists only from TIRAMISU on, and the int-flag
                // overload is deprecated there, so the version check picks one of them.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    context.packageManager.getPackageInfo(
                        packageName,
                        PackageManager.PackageInfoFlags.of(0)
                    )
                } else {
                    @Suppress("DEPRECATION")
                    context.packageManager.getPackageInfo(
                        packageName,
                        0
                    )
                }.firstInstallTime
            } catch (notFoundException: PackageManager.NameNotFoundException) {
                null
            } catch (noSuchFieldException: NoSuchFieldError) {
                null
            }
        }

        /**
         * Returns the part of versionName before the first space, or null when versionName is null
         * or the package is missing.
         */
        fun getVersionName(context: Context, packageName: String): String? {
            return try {
                (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    context.packageManager.getPackageInfo(
                        packageName,
                        PackageManager.PackageInfoFlags.of(0)
                    )
                } else {
                    @Suppress("DEPRECATION")
                    context.packageManager.getPackageInfo(
                        packageName,
                        0
                    )
                }.versionName)?.split(" ")
                    ?.dropLastWhile { it.isEmpty() }
                    ?.toTypedArray()
                    ?.let {
                        // Keeps the first space-separated piece, for example "2.4.1 beta" splits
                        // into ["2.4.1", "beta"] and yields "2.4.1".
                        it[0]
                    }
            } catch (e: PackageManager.NameNotFoundException) {
                null
            }
        }
    }
}
