package broadcast.events

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.os.Handler
import androidx.core.content.ContextCompat

/**
 * AutoRegisteredReceiver is an abstract class that provides a mechanism for
 * registering and unregistering a BroadcastReceiver at most once.
 * Subclasses need to override createIntentFilter() to define their own IntentFilter.
 */
abstract class AutoRegisteredReceiver(private val context: Context) : BroadcastReceiver() {

    /**
     * Flag to track whether the receiver is currently registered.
     */
    private var registered = false

    /**
     * Synchronized method to register the BroadcastReceiver with an IntentFilter.
     *
     * @param broadcastPermission Permission a broadcaster must hold to send to this receiver, or null.
     * @param scheduler Handler on which the receiver will run.
     */
    @Synchronized
    fun registerReceiver(broadcastPermission: String? = null, scheduler: Handler? = null) {
        // Repeated calls do nothing. A later call with a different permission or scheduler is
        // ignored until unregister.
        if (!registered) {
            // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out. createIntentFilter runs
            // on each actual registration.
            ContextCompat.registerReceiver(
                context,
                this,
                createIntentFilter(),
                broadcastPermission,
                scheduler,
                ContextCompat.RECEIVER_NOT_EXPORTED
            )
            // This is set only after registration returns. If it throws, the flag stays false.
            registered = true
        }
    }

    /**
     * Synchronized method to unregister the BroadcastReceiver.
     * Does nothing if the receiver is not registered.
     */
    @Synchronized
    fun unregister() {
        if (registered) {
            // The guard avoids the IllegalArgumentException Android throws when unregistering a
            // receiver it does not know.
            context.unregisterReceiver(this)
            registered = false
        }
    }

    /**
     * Abstract method to be overridden by subclasses to provide
     * a specific IntentFilter for the BroadcastReceiver.
     *
     * @return IntentFilter to be used for receiver registration.
     */
    protected abstract fun createIntentFilter(): IntentFilter
}
