/*
 * Builds process detail records for this app by passing name, pid, importance and a
 * default-process flag to the f0_2.e.d.a_2.c builder, in that order. listSameUidProcesses reads
 * the processes that share the app's uid from ActivityManager. findCurrentProcess picks this pid's
 * entry from that list, or builds one from readProcessName.
 */
package app.process

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import sd.f0_2

object ProcessInfoProvider {
    /**
     * Above TIRAMISU this uses Process.myProcessName and from P up to TIRAMISU it uses
     * Application.getProcessName; on older versions it returns an empty string.
     */
    private fun readProcessName(): String =
        when {
            Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU -> Process.myProcessName()
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> Application.getProcessName().orEmpty()
            else -> ""
        }

    fun createProcessDetails(processName: String, pid: Int, importance: Int): f0_2.e.d.a_2.c =
        buildProcessDetails(processName = processName, pid = pid, importance = importance)

    fun buildProcessDetails(
        processName: String,
        pid: Int,
        importance: Int,
        isDefault: Boolean = false
    ): f0_2.e.d.a_2.c =
        f0_2.e.d.a_2.c.a()
            .e(processName)
            .d(pid)
            .c(importance)
            .b(isDefault)
            .a()

    /**
     * Returns an empty list if the system service cast fails or no processes are reported; the
     * flag is true only for the process whose name equals applicationInfo.processName.
     */
    fun listSameUidProcesses(context: Context): List<f0_2.e.d.a_2.c> {
        val appUid = context.applicationInfo.uid
        val defaultProcessName = context.applicationInfo.processName
        return (
            context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        )?.runningAppProcesses
            ?.toList()
            .orEmpty()
            .filter { it.uid == appUid }
            .map { processInfo ->
                f0_2.e.d.a_2.c.a()
                    .e(processInfo.processName)
                    .d(processInfo.pid)
                    .c(processInfo.importance)
                    .b(processInfo.processName == defaultProcessName)
                    .a()
            }
    }

    /**
     * Matches c() of each listed process against Process.myPid(); the fallback record uses
     * importance 0 and the default false flag.
     */
    fun findCurrentProcess(context: Context): f0_2.e.d.a_2.c {
        val currentPid = Process.myPid()
        return listSameUidProcesses(context).firstOrNull { process -> process.c() == currentPid }
            ?: buildProcessDetails(
                processName = readProcessName(),
                pid = currentPid,
                importance = 0
            )
    }
}
