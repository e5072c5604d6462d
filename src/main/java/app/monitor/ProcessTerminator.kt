/*
 * Shuts the app down by first asking Android to stop every running service in the current process,
 * then killing the process itself. The services are stopped first because nothing runs after the
 * kill.
 */
package app.monitor

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import kotlin.system.exitProcess

class ProcessTerminator (private val context: Context) {

    private fun killCurrentProcess() {
        android.os.Process.killProcess(android.os.Process.myPid())
        exitProcess(10)
    }

    private fun stopOwnServices() {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        if (am != null) {
            // Int.MAX_VALUE asks for as many entries as the system will return.
            val runningServices: MutableList<ActivityManager.RunningServiceInfo> = am.getRunningServices(Int.MAX_VALUE)

            val myPid = android.os.Process.myPid()
            for (rsi in runningServices) {
                // Only services in this process are stopped. A SecurityException skips just that
                // service and the loop continues.
                if (rsi.pid == myPid) {
                    try {
                        val intent = Intent()
                        intent.component = rsi.service
                        context.stopService(intent)
                    } catch (e: SecurityException) {
                        // The service cannot be stopped; skip it
                    }
                }
            }
        }
    }

    fun shutdownApp() {
        stopOwnServices()
        killCurrentProcess()
    }
}
