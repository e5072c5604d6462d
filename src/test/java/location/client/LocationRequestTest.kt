/*
 * Drives a LocationRequest directly through its locationListener, with no client or provider. The
 * first test feeds three fixes and checks which ones are accepted and that the request finishes
 * once, with the first fix within its accuracy. The second test checks that the java.util.Timer
 * thread the request starts ends after such a fix finishes it.
 */
package location.client

import android.app.Application
import activity.ActivityInformation
import app.events.LocationInformation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocationRequestTest {

    /**
     * Every fix sits at the same GPS position; only accuracy and time differ between calls.
     */
    private fun fix(accuracy: Float, time: Long) = LocationInformation(
        accuracy, 0.0, 0f, 48.85, 2.35, "gps", null, time, LocationInformation.LocationSource.GPS
    )

    @Test
    fun aRequestTakesOnlyBetterFixesAndFinishesWithTheFirstWithinItsAccuracy() {
        val accepted = mutableListOf<LocationInformation?>()
        var finishedWith: LocationInformation? = null
        var finishes = 0
        // With 50 as the accuracy limit, the 120 fix is accepted but does not finish the request,
        // and the 30 fix finishes it.
        val request = LocationRequest(null, 50, false, null, object : LocationRequest.RequestCallback() {
            override fun onLocationInformation(previous: LocationInformation?, current: LocationInformation?) {
                accepted += current
            }

            override fun onRequestFinished(
                locationRequest: LocationRequest,
                locationInformation: LocationInformation?,
                activityInformation: ActivityInformation?
            ) {
                finishes++
                finishedWith = locationInformation
            }
        })
        val first = fix(120f, 1_000)
        val accurate = fix(30f, 2_000)

        // This is the first fix, with nothing before it: it is accepted, but 120 > 50, so the
        // request goes on.
        request.locationListener.onEvent(null, first)
        // Newer, but more than 200 m less accurate: not taken.
        request.locationListener.onEvent(null, fix(400f, 1_500))
        assertNull(finishedWith)
        // 30 ≤ 50, so this fix is accepted and finishes the request.
        request.locationListener.onEvent(null, accurate)
        // Cancelling an already finished request must not call onRequestFinished again: finishes
        // stays 1.
        request.cancel()

        // The 400 fix is missing from the accepted fixes.
        assertEquals(listOf(first, accurate), accepted)
        assertEquals(accurate, finishedWith)
        assertEquals(1, finishes)
    }

    @Test
    fun aRequestFinishedByItsAccuracyEndsItsTimerThread() {
        // Threads are recorded before the request is built, so the set difference holds just the
        // threads it started. java.util.Timer names its thread "Timer-" plus a number, and single
        // requires exactly one of these.
        val before = Thread.getAllStackTraces().keys
        val request = LocationRequest(null, 50, false, null, object : LocationRequest.RequestCallback() {
            override fun onRequestFinished(
                locationRequest: LocationRequest,
                locationInformation: LocationInformation?,
                activityInformation: ActivityInformation?
            ) = Unit
        })
        val timerThread = (Thread.getAllStackTraces().keys - before).single { it.name.startsWith("Timer-") }

        request.locationListener.onEvent(null, fix(30f, 1_000))
        // Waits up to 5 s for the timer thread to exit after the accurate fix finishes the
        // request.
        timerThread.join(5_000)

        assertFalse(timerThread.isAlive)
    }
}
