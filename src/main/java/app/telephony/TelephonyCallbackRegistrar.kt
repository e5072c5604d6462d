package app.telephony

import android.os.Build
import android.telephony.TelephonyManager
import app.carrier.aggregation.PhoneStateMonitor
import java.util.concurrent.ExecutorService

object TelephonyCallbackRegistrar {
    /**
     * Регистрирует все колбэки телефонии.
     */
    fun registerCallback(
        telephonyManager: TelephonyManager,
        executor: ExecutorService,
        telephonyCallback: PhoneStateMonitor,
    ) {
        // From API 31 each config becomes its own TelephonyCallback. Older versions register one
        // PhoneStateListener with an event mask.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            for (config in telephonyCallback.telephonyCallbacks.callbacks()) {
                val callback = IncludedOptionsUiModel.toTelephonyCallback(config)
                telephonyManager.registerTelephonyCallback(executor, callback)
            }
        } else {
            val context = telephonyCallback.provider.context
            val mask = telephonyCallback.phoneStateListener.eventMask(context, true)
            // listen() is deprecated from API 31, and this branch only runs below it.
            @Suppress("DEPRECATION")
            telephonyManager.listen(telephonyCallback.phoneStateListener, mask)
        }
    }

    /**
     * Снимает регистрацию всех колбэков телефонии.
     */
    fun unregisterCallback(telephonyManager: TelephonyManager, telephonyCallback: PhoneStateMonitor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            for (config in telephonyCallback.telephonyCallbacks.callbacks()) {
                // unregisterTelephonyCallback only removes the exact instance passed to
                // registerTelephonyCallback, so toTelephonyCallback must return that same instance
                // for each config.
                val callback = IncludedOptionsUiModel.toTelephonyCallback(config)
                telephonyManager.unregisterTelephonyCallback(callback)
            }
        } else {
            val context = telephonyCallback.provider.context
            // listen() replaces the listener's whole event set with this mask, so this mask
            // decides what stays subscribed.
            val mask = telephonyCallback.phoneStateListener.eventMask(context, false)
            @Suppress("DEPRECATION")
            telephonyManager.listen(telephonyCallback.phoneStateListener, mask)
        }
    }
}
