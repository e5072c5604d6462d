/*
 * Periodically pulls fresh cell data and hands it to a CellInfoMonitor. startTimer schedules a
 * task that calls forceRadioUpdate once per second. Each call either makes an asynchronous
 * cell-info request (API 29 or newer with fine location) or reads allCellInfo directly (coarse
 * location), and runs on a single-thread executor. stopTimer cancels the schedule so that
 * startTimer can build a new one.
 */
package app.carrier.aggregation

import android.Manifest
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.os.Build
import android.telephony.CellInfo
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import app.telephony2.TelephonyAccess
import logging.Log2
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class RadioInformationTimerProvider(
    context: Context,
    private val telephonyManager: TelephonyManager,
    private val radioProcessor: CellInfoMonitor?,
) : ContextWrapper(context) {
    private var timer: Timer? = null
    private var timerTask: TimerTask? = null
    /**
     * Runs both the cell-info replies and the direct reads, one at a time.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    class RadioUpdateTask(private val radioInformationProviderTimer: RadioInformationTimerProvider) : TimerTask() {
        override fun run() = radioInformationProviderTimer.forceRadioUpdate()
    }

    fun forceRadioUpdate() {
        Log2.verbose("RadioListener", "forceRadioUpdate")
        // Fine location on API 29 or newer uses requestCellInfoUpdate. Otherwise coarse location
        // falls back to a direct read, and with neither permission granted the call does nothing.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED &&
            Build.VERSION.SDK_INT >= 29
        ) {
            val callback =
                object : TelephonyManager.CellInfoCallback() {
                    override fun onCellInfo(cellInfos: List<CellInfo>) {
                        // Checked again because the reply arrives later and the permission may
                        // have been revoked in between.
                        if (ContextCompat.checkSelfPermission(
                                this@RadioInformationTimerProvider,
                                Manifest.permission.ACCESS_FINE_LOCATION,
                            ) == PackageManager.PERMISSION_GRANTED
                        ) {
                            radioProcessor?.submitCellInfos(
                                cellInfos,
                                TelephonyAccess.getNetworkType(this@RadioInformationTimerProvider, telephonyManager),
                                TelephonyAccess.getSignalStrength(telephonyManager),
                                TelephonyAccess.getServiceState(this@RadioInformationTimerProvider, telephonyManager, radioProcessor),
                            )
                        }
                    }
                }
            telephonyManager.requestCellInfoUpdate(executor, callback)
        } else if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION,
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            executor.submit { fetchCellInfo(this@RadioInformationTimerProvider) }
        }
    }

    @Synchronized
    fun startTimer(): Boolean {
        return if (timer == null) {
            // A new Timer is built on each start because a cancelled Timer cannot schedule tasks
            // again.
            timer = Timer(RadioInformationTimerProvider::class.java.simpleName)
            timerTask =
                RadioUpdateTask(this).apply {
                    // No initial delay and a 1000 ms period, so the first update runs at once and
                    // then about every second.
                    timer?.scheduleAtFixedRate(this, 0, 1000)
                }
            true
        } else {
            // Already running, so nothing is rescheduled.
            false
        }
    }

    @Synchronized
    fun stopTimer() {
        timer?.let { timeProvider ->
            timerTask?.let { timerTask ->
                timerTask.cancel()
                this.timerTask = null
            }
            timeProvider.cancel()
            // Cleared so that the next startTimer passes its null check.
            this.timer = null
        }
    }

    private fun fetchCellInfo(context: Context) {
        // Checked again on the executor thread, since the permission can change after the task was
        // submitted.
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_COARSE_LOCATION,
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            radioProcessor?.submitCellInfos(
                telephonyManager.allCellInfo,
                TelephonyAccess.getNetworkType(context, telephonyManager),
                TelephonyAccess.getSignalStrength(telephonyManager),
                TelephonyAccess.getServiceState(context, telephonyManager, radioProcessor),
            )
        }
    }

    companion object
}
