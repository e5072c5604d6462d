package app.carrier.aggregation

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import app.carrier.aggregation.PhoneStateMonitor.ListenerEvent

/**
 * Describes the permissions required by the different listener events.
 */
interface RadioPermissionSource {
    /**
     * @return a map with key as a [ListenerEvent] and the value contains a collection of required permissions for the event.
     */
    val requiredPermissions: Map<ListenerEvent, Iterable<String>>

    /**
     * @return a list of events for which all their required permissions have been granted.
     */
    fun getGrantedEvents(context: Context): List<ListenerEvent> =
        requiredPermissions.mapNotNull { (event, requiredPermissions) ->
            event.takeIf {
                // An empty permission list makes all() true, so such events always pass.
                // Permissions are checked anew on every call, and the result keeps the order of
                // requiredPermissions.
                requiredPermissions.all { permission ->
                    ContextCompat.checkSelfPermission(
                        context,
                        permission
                    ) == PackageManager.PERMISSION_GRANTED
                }
            }
        }
}
