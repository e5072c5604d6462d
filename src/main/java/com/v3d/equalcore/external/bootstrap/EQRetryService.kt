/*
 * Background service that opens a ConnectionManager connection as soon as it is created. If that
 * attempt completes while the manager is in state 2, it waits for a network with internet
 * capability and then retries through sendRequestDefault. A progress report, a retry that starts,
 * or a state other than 2 at retry time all stop the service. callbackRegistered records whether
 * networkCallback is registered, so the paths through stopRetrying and onDestroy unregister it at
 * most once.
 */
package com.v3d.equalcore.external.bootstrap

import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET
import android.net.NetworkRequest
import android.os.IBinder
import app.error.ErrorInfo
import listeners.ProgressListener
import measurement.RoleChangeListener

class EQRetryService : Service(), ProgressListener {

    private var connectivityManager: ConnectivityManager? = null
    private var retryManager: ConnectionManager? = null
    private var callbackRegistered = false

    override fun onBind(intent: Intent): IBinder? {
        // Only starting the service is supported; any bind attempt throws.
        throw UnsupportedOperationException()
    }

    override fun onCreate() {
        super.onCreate()
        initialize()
    }

    override fun onDestroy() {
        unregisterCallback()
        super.onDestroy()
    }

    /**
     * Any progress report means the request is moving, so waiting for a network is abandoned.
     */
    override fun setProgress(pProgress: Int) {
        stopRetrying()
    }

    override fun complete() {
        // wait for the network only while the retry manager is in state 2
        if (retryManager?.state != 2) {
            stopSelf()
            return
        }

        // onAvailable can fire for each matching network, and each call runs attemptRetry again.
        connectivityManager?.registerNetworkCallback(NetworkRequest.Builder()
                .addCapability(NET_CAPABILITY_INTERNET)
                .build(), networkCallback)
        callbackRegistered = true
    }

    /**
     * Built once when the service is constructed; the same instance has to be passed to
     * unregisterNetworkCallback.
     */
    private val networkCallback: ConnectivityManager.NetworkCallback = object: ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            attemptRetry()
        }
    }

    private fun initialize() {
        connectivityManager = applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

        // The service is its own listener, so the manager's setProgress and complete calls land in
        // this class.
        retryManager = ConnectionManager.Builder(applicationContext).apply {
            setListener(this@EQRetryService)
        }.build()

        retryManager?.connect()
    }

    private fun attemptRetry() {
        retryManager?.apply {
            if (state == 2) {
                // Only onStarted stops the service; onModeChanged ignores errors, so a failed
                // retry keeps the callback registered and the next available network triggers
                // another attempt.
                sendRequestDefault(object: RoleChangeListener {
                    override fun onStarted() {
                        stopRetrying()
                    }

                    override fun onModeChanged(pException: ErrorInfo) = Unit
                }, false)
            } else {
                stopRetrying()
            }

        }
    }

    private fun stopRetrying() {
        unregisterCallback()
        stopSelf()
    }

    private fun unregisterCallback() {
        if (callbackRegistered) {
            // Cleared before unregistering so a second stop path skips the call, because
            // unregistering a callback that is not registered throws IllegalArgumentException.
            callbackRegistered = false
            connectivityManager?.unregisterNetworkCallback(networkCallback)
        }
    }

}
