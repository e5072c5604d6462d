package apputils

import android.app.ActivityManager
import android.content.Context

/**
 * Process checks for the app's lifecycle trackers.
 */
object AppUtils {

    /**
     * True when this code runs in the app's main process (the one named after the package); a
     * process that can't be found counts as not the main one.
     */
    @JvmStatic
    fun isMainProcess(context: Context): Boolean {
        val pid = android.os.Process.myPid()
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return false
        val name = am.runningAppProcesses?.firstOrNull { it.pid == pid }?.processName
        return name == context.packageName
    }

    /** True when this process is the one the user sees (its importance is foreground). */
    @JvmStatic
    fun isAppInForeground(context: Context): Boolean {
        val pid = android.os.Process.myPid()
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return false
        val process = am.runningAppProcesses?.firstOrNull { it.pid == pid } ?: return false
        return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
    }
}
