package config

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat
import settings.SettingsListener

/**
 * Keeps the version code of the app seen at the last check; [check] compares it with the
 * installed one, stores the new one and tells the listener whether it changed.
 */
class AppVersioningDataService(private val context: Context) {

    private var listener: SettingsListener? = null

    fun setListener(listener: SettingsListener?) {
        this.listener = listener
    }

    fun check() {
        val prefs = context.getSharedPreferences("app_versioning", Context.MODE_PRIVATE)
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        val current = PackageInfoCompat.getLongVersionCode(info)
        val previous = prefs.getLong("version_code", -1L)
        if (previous != current) {
            prefs.edit().putLong("version_code", current).apply()
        }
        listener?.onSettingsChecked(previous != current)
    }
}
