/*
 * Attaches and detaches a PhoneStateMonitor's listeners on a TelephonyManager, choosing the
 * platform API by SDK level. From API 31 (VERSION_CODES.S), each non-null entry of
 * callback.callbacks is registered separately on the given executor. Earlier releases use the
 * deprecated listen call with the monitor's legacyPhoneStateListener and a mask from
 * getListenFlags.
 */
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
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            for (callback in telephonyCallback.callback.callbacks.filterNotNull()) {
                telephonyManager.registerTelephonyCallback(executor, callback)
            }
        } else {
            val context = telephonyCallback.provider.context
            // Both registering and unregistering call listen. Only the boolean passed to
            // getListenFlags, true here and false when unregistering, changes the mask.
            val mask = telephonyCallback.legacyPhoneStateListener.getListenFlags(context, true)
            @Suppress("DEPRECATION")
            telephonyManager.listen(telephonyCallback.legacyPhoneStateListener, mask)
        }
    }

    /**
     * Снимает регистрацию всех колбэков телефонии.
     */
    fun unregisterCallback(telephonyManager: TelephonyManager, telephonyCallback: PhoneStateMonitor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // unregisterTelephonyCallback only removes the exact instance passed to
            // registerTelephonyCallback: the monitor keeps its callbacks, so these are those.
            for (callback in telephonyCallback.callback.callbacks.filterNotNull()) {
                telephonyManager.unregisterTelephonyCallback(callback)
            }
        } else {
            val context = telephonyCallback.provider.context
            val mask = telephonyCallback.legacyPhoneStateListener.getListenFlags(context, false)
            @Suppress("DEPRECATION")
            telephonyManager.listen(telephonyCallback.legacyPhoneStateListener, mask)
        }
    }
}
