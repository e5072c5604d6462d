/*
 * Builds LocationRequest objects and keeps the set of running ones, registering each added
 * request's listeners with the location and activity providers. A request is made with
 * createRequest or its two presets, then passed to addRequest, which registers it and starts its
 * timer. Every request's callback is wrapped in a ForwardingCallback, so when the request finishes
 * it is taken out of the set and its listeners are removed from the providers. Only after that are
 * the finish and the other events forwarded to the caller's callback, on the request's looper when
 * that thread is alive.
 */
package location.client

import activity.ActivityInformation
import android.os.Handler
import android.os.Looper
import app.activity2.ActivityRecognitionProvider
import app.events.LocationInformation
import app.events.LocationProvider
import logging.Log2

/**
 * LocationClient is responsible for
 * - Maintaining a list of active LocationRequests and providing them with LocationInformation
 * - Collaborating with Providers
 * - Collaborating with callers of LocationInformation objects.
 */
internal open class LocationClient(
    private val locationProvider: LocationProvider,
    private val activityProvider: ActivityRecognitionProvider
) {
    companion object {
        private const val TAG = "LocationClient"
    }

    /**
     * Membership uses LocationRequest.equals/hashCode, so adding an equal request twice is a no-op
     * and registers nothing.
     */
    private val _requests = mutableSetOf<LocationRequest>()

    val requests: MutableSet<LocationRequest>
        get() = _requests

    /**
     * Does nothing for a request already in the set; otherwise the location listener is registered
     * only when a threshold is set, and the activity listener only when useActivity is true.
     */
    fun addRequest(locationRequest: LocationRequest) {
        if (_requests.add(locationRequest)) {
            Log2.info(TAG, "Did add request $locationRequest")
            if (locationRequest.accuracyThreshold != null) {
                locationProvider.appendCallback(locationRequest.locationListener)
            }
            if (locationRequest.useActivity) {
                activityProvider.registerCallback(locationRequest.activityListener)
            }
            // The timer starts only for a positive duration, and both presets pass null, so their
            // requests get no timeout.
            locationRequest.startTimer()
        }
    }

    /**
     * Passes a null threshold, which leaves the location listener unregistered and makes
     * tryFinish's accuracy check false.
     */
    fun requestWithActivity(
        looper: Looper?,
        callback: LocationRequest.RequestCallback?
    ) =
        createRequest(null, null, true, looper, callback)

    /**
     * Threshold 0 means a location finishes the request only when its accuracy is at most 0.
     */
    fun requestWithoutActivity(
        looper: Looper?,
        callback: LocationRequest.RequestCallback?
    ) =
        createRequest(null, 0, false, looper, callback)

    /**
     * Only builds the request; it has no effect until it is passed to addRequest.
     */
    fun createRequest(
        durationMillis: Long?,
        accuracyThreshold: Int?,
        useActivity: Boolean,
        looper: Looper?,
        callback: LocationRequest.RequestCallback?
    ): LocationRequest = LocationRequest(
        durationMillis,
        accuracyThreshold,
        useActivity,
        looper,
        wrapCallback(callback)
    )

    // Wraps the caller's callback so that finished requests are removed from this client.
    @Suppress("SameParameterValue")
    private fun wrapCallback(
        callback: LocationRequest.RequestCallback?
    ): LocationRequest.RequestCallback {
        return ForwardingCallback(
            callback, this
        )
    }

    // Unregisters a finished request from the providers and forwards all events to the caller's callback.
    class ForwardingCallback(
        private val callback: LocationRequest.RequestCallback?,
        private val locationClient: LocationClient
    ) : LocationRequest.RequestCallback() {
        override fun onRequestFinished(
            locationRequest: LocationRequest,
            locationInformation: LocationInformation?,
            activityInformation: ActivityInformation?
        ) {
            fun finishRequest(
                callback: LocationRequest.RequestCallback?,
                request: LocationRequest,
                locationInformation: LocationInformation?,
                activityInformation: ActivityInformation?
            ) = callback?.onRequestFinished(request, locationInformation, activityInformation)

            // remove succeeds once per added request, so a request never added, or already
            // finished, forwards nothing to the caller.
            if (locationClient.requests.remove(locationRequest)) {
                // Called even when the location listener was never appended because the threshold
                // was null.
                locationClient.locationProvider.removeCallback(locationRequest.locationListener)
                if (locationRequest.useActivity) {
                    locationClient.activityProvider.removeCallback(locationRequest.activityListener)
                }
                Log2.verbose(
                    TAG,
                    "onRequestFinished($locationRequest, $locationInformation, $activityInformation)" +
                            " to $callback"
                )
                // Deliver on the request's looper while its thread is still alive
                locationRequest.looper?.let { looper ->
                    if (looper.thread.isAlive) {
                        Log2.verbose(TAG, "Looper is alive")
                        val handler = Handler(looper)
                        handler.post {
                            finishRequest(
                                callback,
                                locationRequest,
                                locationInformation,
                                activityInformation
                            )
                        }
                        // Returning here keeps the direct call below from delivering the result a
                        // second time.
                        return
                    }
                }

                // Reached with no looper or a dead looper thread, so the caller runs on whichever
                // thread finished the request, such as the timer thread.
                finishRequest(callback, locationRequest, locationInformation, activityInformation)
            }
        }

        /**
         * Forwarded at once on the calling thread, unlike the finish event.
         */
        override fun onLocationInformation(
            previous: LocationInformation?, current: LocationInformation?
        ) {
            Log2.verbose(TAG, "onNewLocationInformation($previous, $current)")
            callback?.onLocationInformation(previous, current)
        }

        override fun onActivityInformation(activityInformation: ActivityInformation) {
            Log2.verbose(TAG, "onNewActivityInformation($activityInformation)")
            callback?.onActivityInformation(activityInformation)
        }
    }
}
