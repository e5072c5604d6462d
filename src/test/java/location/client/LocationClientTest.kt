/*
 * Builds a LocationProvider over the platform LocationManager and a LocationClient over it, then
 * adds one request with a 50 accuracy limit. It simulates a network fix with accuracy 20 and runs
 * the main looper. The request must finish with that fix, leave the client's request list, and
 * leave no callbacks on the provider's single platform provider.
 */
package location.client

import activity.ActivityInformation
import android.Manifest
import android.app.Application
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import app.activity2.ActivityRecognitionProvider
import app.activity2.ToggleProvider
import app.events.LocationInformation
import app.events.LocationInformationProviderConfiguration
import app.events.LocationProvider
import app.location.PollingRate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Setting Application as the Config's application keeps Robolectric from starting the program's
 * own application class, so only the objects built in the test take part.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocationClientTest {

    @Test
    fun aRequestIsAnsweredWithTheLocationManagersFixAndLeavesTheClient() {
        val app = RuntimeEnvironment.getApplication()
        // Fine location is granted on the shadow application before the provider is built and asks
        // for updates.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // Play services is absent here, so the location provider reads the platform's providers.
        val locationProvider = LocationProvider(app, null)
        locationProvider.setConfig(LocationInformationProviderConfiguration(true, PollingRate.LOW))
        val client = LocationClient(locationProvider, ActivityRecognitionProvider(app, ToggleProvider(true)))
        var finished: LocationInformation? = null
        // 50 is the request's accuracy limit: the simulated fix has accuracy 20, and 20 ≤ 50, so
        // this first fix is enough to finish the request.
        client.addRequest(client.createRequest(null, 50, false, null, object : LocationRequest.RequestCallback() {
            override fun onRequestFinished(
                locationRequest: LocationRequest,
                locationInformation: LocationInformation?,
                activityInformation: ActivityInformation?
            ) {
                finished = locationInformation
            }
        }))

        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(
            Location(LocationManager.NETWORK_PROVIDER).apply { latitude = 48.85; longitude = 2.35; accuracy = 20f; time = 1_000 }
        )
        // Running the main looper delivers the simulated fix and its callbacks before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle()

        // Compared with a delta of 0, the accuracy must be exactly the simulated 20.
        assertEquals(20f, finished!!.accuracy, 0f)
        assertTrue(client.requests.isEmpty())
        // single() also fails unless exactly one platform provider is in use.
        assertTrue(locationProvider.getProviders().single().callbacks.isEmpty())
    }
}
