/*
 * Runs one-off Wi-Fi scans and writes the resulting access points into the DeviceInfo cache.
 * startScan checks the Wi-Fi feature and permissions and enforces a minimum gap between scans. It
 * then registers the broadcast receiver, asks WifiManager to scan, and schedules a timeout on a
 * single-thread executor. Whichever comes first, the broadcast or the timeout, reports to the
 * stored callback and sets it to null. The receiver then copies the current results into the cache
 * and unregisters itself. callback and scanTimeoutFuture are shared between the caller, the
 * receiver and the scheduler thread, and scanLock guards them.
 */
package app.wifiscan

import android.Manifest
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.wifi.WifiManager
import androidx.core.content.ContextCompat
import device.DeviceInfo
import java.util.concurrent.Future
import java.util.concurrent.RejectedExecutionHandler
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import logging.Log2

/**
 * If wifiManager is null, no scan is started and no results are delivered.
 */
class WifiAccessPointScanner(
    private val context: Context,
    private val wifiScanResultsCache: DeviceInfo,
    private val wifiManager: WifiManager?
) {
    companion object {
        private val TAG = "WifiAccessPointScanner"
        /**
         * Minimum gap in milliseconds between accepted scans, measured from the last scan the
         * platform accepted, so a refused scan does not restart it.
         */
        private val SCAN_THROTTLE_INTERVAL_MS = 30000L
        /**
         * Seconds to wait for the results broadcast before onScanTimeout reports failure.
         */
        private val SCAN_TIMEOUT_DELAY_S = 10L
    }

    inner class WifiScanReceiver() : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A broadcast without extras is ignored entirely, which leaves the receiver registered
            // and the timeout pending.
            if (intent.extras == null) return
            synchronized(scanLock) {
                Log2.debug(
                    TAG,
                    "onReceive: ${intent.action}"
                )
                // The callback is only told while the timeout is still pending. If the timeout
                // already fired, it has already reported failure and cleared the callback, so only
                // the cache is refreshed here.
                if (scanTimeoutFuture != null && scanTimeoutFuture?.isDone == false) {
                    // cancel the timeout future and execute the callback
                    scanTimeoutFuture?.cancel(true)
                    // A false value means the platform did not produce fresh results, and the
                    // results it holds come from an earlier scan.
                    if (intent.getBooleanExtra(WifiManager.EXTRA_RESULTS_UPDATED, false)) {
                        Log2.debug(TAG, "Wifi Scan succeeded")
                        callback?.onScanSuccess()
                        callback = null
                    } else {
                        Log2.debug(TAG, "Wifi Scan Failed")
                        callback?.onScanFailed(null)
                        callback = null
                    }
                }
                // The cache is updated in every case. Unregistering means later broadcasts are
                // ignored until the next startScan.
                deliverLastResults()
                stopScan()
            }
        }
    }

    private val wifiScanReceiver = WifiScanReceiver()
    /**
     * There is one thread for timeouts. A rejected task is put straight into the queue, which
     * blocks. If that wait is interrupted, the pending callback is told the scan failed.
     */
    private val scheduler = ScheduledThreadPoolExecutor(1,
        RejectedExecutionHandler { task, executor ->
            try {
                executor.queue.put(task)
            } catch (ie: InterruptedException) {
                callback?.onScanFailed("Wifi scan timeout scheduling has failed for reason: " +
                        ie.message)
                callback = null
            }

        })
    /**
     * When this is set and not done, a scan is waiting for its broadcast. startScanIfIdle reads it
     * without taking scanLock.
     */
    private var scanTimeoutFuture: Future<*>? = null

    /**
     * Set by registerReceiver and cleared after each report.
     */
    private var callback: ScanCallback? = null
    /**
     * Because this starts at 0, the first scan is never throttled.
     */
    private var lastScanTimeMillis: Long = 0
    private val scanLock = Any()

    // Check wifi feature & location permissions
    @SuppressLint("MissingPermission")
    private fun hasWifiAndLocationPermission(): Boolean {
        // This looser check is used for reading results: it needs the Wi-Fi feature and either
        // location permission.
        return (context.packageManager
            .hasSystemFeature(PackageManager.FEATURE_WIFI)
                ) && (
                (ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED) ||
                        (
                                ContextCompat.checkSelfPermission(
                                    context,
                                    Manifest.permission.ACCESS_FINE_LOCATION
                                ) == PackageManager.PERMISSION_GRANTED
                                )
                )
    }

    // Check wifi feature & wifi permissions
    @SuppressLint("MissingPermission")
    private fun hasAllScanPermissions(): Boolean {
        // This stricter check gates starting a scan: it needs both location permissions and both
        // Wi-Fi state permissions.
        return (
                context.packageManager.hasSystemFeature(PackageManager.FEATURE_WIFI)
        ) && (
                (ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED) &&
                        (
                                ContextCompat.checkSelfPermission(
                                    context,
                                    Manifest.permission.ACCESS_FINE_LOCATION
                                ) == PackageManager.PERMISSION_GRANTED
                                )
                ) && (
                ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.CHANGE_WIFI_STATE
                ) == PackageManager.PERMISSION_GRANTED
                ) && (
                ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.ACCESS_WIFI_STATE
                ) == PackageManager.PERMISSION_GRANTED
                )
    }

    /**
     * Runs on the scheduler thread. It leaves the receiver registered, so a late broadcast still
     * refreshes the cache.
     */
    private fun onScanTimeout() {
        synchronized(scanLock) {
            callback?.onScanFailed("Wifi scan has reached its timeout")
            callback = null
        }
    }


    /**
     * Register SCAN_RESULTS_AVAILABLE_ACTION Broadcast
     */
    fun registerReceiver(callback: ScanCallback?) {
        try {
            // The callback is stored before registering. Any registration exception is swallowed,
            // and the stored callback stays in place.
            this.callback = callback
            val intentfilter: IntentFilter = IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION).apply {
                addAction(WifiManager.EXTRA_RESULTS_UPDATED)
            }
            // Registering on the application context keeps the registration independent of
            // shorter-lived contexts.
            ContextCompat.registerReceiver(
                context.applicationContext, wifiScanReceiver, intentfilter,
                ContextCompat.RECEIVER_NOT_EXPORTED
            )
        } catch (e: Exception) {
            // nothing to do here
        }
    }

    /**
     * Start a one-off scan
     */
    fun startScan(callback: ScanCallback?) {
        Log2.verbose(TAG, "startScan")
        // This flag stays true for missing permissions, throttling and a refused scan. Each of
        // those paths ends by telling the given callback that the scan failed.
        var shouldCallCallback = true
        val currentMillis = System.currentTimeMillis()
        if (hasAllScanPermissions()) {
            // if the scan was throttled it should be skipped
            if (currentMillis - lastScanTimeMillis < SCAN_THROTTLE_INTERVAL_MS) {
                Log2.warning(
                    TAG,
                    "Won't start a scan due to the minimum scan interval"
                )
            } else if(wifiManager != null) {
                synchronized(scanLock) {
                    registerReceiver(callback)
                    // If there is no error when calling the wifi scan, the wifi scan will
                    // trigger wifiScanReceiver#onReceive and call the callback with
                    // the scan result. We also start a timeout to handle the case when that
                    // the wifi scan has timed out (both when the cause is known or unknown)
                    if (wifiManager.startScan()) {
                        Log2.verbose(TAG, "startScan successful? true")
                        shouldCallCallback = false
                        lastScanTimeMillis = currentMillis
                        // The timeout is scheduled while holding scanLock, so onReceive cannot
                        // check scanTimeoutFuture before it is assigned.
                        scanTimeoutFuture = scheduler.schedule({
                            onScanTimeout()
                        }, SCAN_TIMEOUT_DELAY_S, TimeUnit.SECONDS)
                    } else {
                        Log2.verbose(TAG, "startScan successful? false")
                        // After a refusal, the receiver is removed and whatever results the
                        // platform already holds are still pushed to the cache.
                        unregisterReceiver()
                        deliverLastResults()
                        Log2.debug(
                            TAG,
                            "Can't launch a scan on wifi, scan is not available"
                        )
                    }
                }
            } else {
                shouldCallCallback = false
            }
        } else {
            Log2.warning(TAG, "Missing at least one required permission to launch a wifi scan")
        }
        if (shouldCallCallback) {
            callback?.onScanFailed("Wifi Scan couldn't have been initialized")
        }
    }

    /**
     * Starts a scan without a callback, unless a scan timeout is still pending.
     */
    fun startScanIfIdle() {
        // The scanner counts as idle when no timeout was ever scheduled, or the last one ran or
        // was cancelled. startScan's throttle still applies.
        if (scanTimeoutFuture == null || (scanTimeoutFuture?.isDone == true ||
                    scanTimeoutFuture?.isCancelled == true)) {
            startScan(null)
        }
    }

    /**
     * Stop listening for scan results
     */
    fun stopScan() {
        Log2.verbose(TAG, "Try to stop wifi scan")
        // This does not cancel a pending timeout.
        unregisterReceiver()
    }

    fun unregisterReceiver() {
        try {
            context.applicationContext.unregisterReceiver(wifiScanReceiver)
        } catch (ie: Exception) {
            // Unregistering a receiver that is not registered throws. That happens when both the
            // receiver and stopScan remove it, and it is only logged.
            Log2.verbose(TAG, ie.message.toString())
        }
    }

    /**
     * Reads whatever results WifiManager currently holds, which may come from an earlier scan, so
     * the cache can be refreshed without a new scan.
     */
    fun deliverLastResults() {
        if (wifiManager != null && hasWifiAndLocationPermission()) {
            val scanResults = wifiManager.scanResults
            wifiScanResultsCache.updateWifiScanResults(
                WifiScanResultMapper.toAccessPoints(scanResults)
            )
        }
    }
}
