package app.location4

import android.app.Application
import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import app.events.EventListener2
import app.events.LocationInformation
import app.location.LocationRequest2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocationProviderTest {

    @Test
    fun aFixOfTheLocationManagerReachesTheCallbacksAsLocationInformation() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locationManager = app.getSystemService(LocationManager::class.java)
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        val received = mutableListOf<LocationInformation>()
        val provider = LocationProvider(app, LocationRequest2(LocationRequest2.Priority.LOW_POWER, 60_000, 10_000))

        provider.addCallback(object : EventListener2 {
            override fun onEvent(first: LocationInformation?, second: LocationInformation) {
                received += second
            }
        })
        shadowOf(locationManager).simulateLocation(Location(LocationManager.NETWORK_PROVIDER).apply {
            latitude = 48.8566
            longitude = 2.3522
            accuracy = 35f
            time = 1_000
        })
        shadowOf(Looper.getMainLooper()).idle()

        val fix = received.single()
        assertEquals(48.8566, fix.latitude, 0.0)
        assertEquals(35f, fix.accuracy, 0f)
        assertEquals(LocationInformation.LocationSource.NETWORK, fix.source)
        assertEquals(fix, provider.lastFix)
    }
}
