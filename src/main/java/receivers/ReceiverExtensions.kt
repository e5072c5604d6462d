package receivers

import android.content.BroadcastReceiver
import android.content.Context

/**
 * Unregisters [receiver], as [Context.unregisterReceiver] does, and does nothing when it is not
 * registered (the platform throws then).
 */
fun Context.unregisterSafely(receiver: BroadcastReceiver) {
    try {
        unregisterReceiver(receiver)
    } catch (notRegistered: IllegalArgumentException) {
    }
}
