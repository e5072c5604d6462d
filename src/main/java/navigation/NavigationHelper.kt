package navigation

import android.content.Context
import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import com.dalrera.android.services.common.api.data.Event

/**
 * Moves between the destinations of a navigation graph, and describes each destination reached as
 * a view event (its label), for the screens' tracking.
 */
object NavigationHelper {

    fun navigate(navController: NavController, destinationId: Int, args: Bundle?) {
        navController.navigate(destinationId, args)
    }

    /** A view event named after the destination's label; null for a destination without one. */
    fun createDestinationEvent(context: Context, destination: NavDestination): Event.Builder? {
        val label = destination.label?.toString() ?: return null
        return Event.newBuilder().typeView().key(label).value(context.packageName)
    }
}
