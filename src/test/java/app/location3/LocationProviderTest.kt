/*
 * Checks that WeakLocationCallback hands only the last location of a fused result to the listener.
 * This happens after a LocationProvider built on the same listener has sent its request.
 */
package app.location3

import android.app.Application
import android.location.Location
import app.location.LocationProvider.LocationUpdateListener
import app.location.LocationRequestConfig
import com.google.android.gms.location.LocationResult
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocationProviderTest {

    @Test
    fun aFusedResultHandsItsLastFixToTheListener() {
        // fixes records each location the listener receives, in order.
        val fixes = mutableListOf<Location>()
        val listener = LocationUpdateListener { fixes.add(it) }
        // The request goes to Play services' fused client, which is absent here: its task fails
        // on its own, and the call returns.
        LocationProvider(RuntimeEnvironment.getApplication(), listener)
            .setRequest(LocationRequestConfig(LocationRequestConfig.Priority.HIGH_ACCURACY, 10_000L, 5_000L))

        val older = Location("fused").apply { latitude = 48.85; longitude = 2.35 }
        val newer = Location("fused").apply { latitude = 48.86; longitude = 2.34 }
        // The result holds two fixes in order. Only newer, the last one, must reach the listener,
        // so fixes ends with exactly one entry.
        WeakLocationCallback(listener).onLocationResult(LocationResult.create(listOf(older, newer)))

        assertEquals(listOf(newer), fixes)
    }
}
