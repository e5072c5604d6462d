/*
 * Collects location and activity updates for one request and ends it exactly once, through its
 * callback. The provider listeners store each accepted update under the request's lock and then
 * call tryFinish. It delivers when the criteria are met, or unconditionally when the timer fires
 * or cancel is called. Delivery sets callback to null and cancels the timer, and a null callback
 * marks the request as finished.
 */
package location.client

import activity.ActivityInformation
import android.os.Looper
import app.activity2.ProviderListener
import app.events.LocationInformationListener
import app.events.LocationInformation
import app.events2.BaseLocationProvider
import logging.Log2
import java.util.Timer
import java.util.TimerTask

open class LocationRequest(
    private val durationMillis: Long?,
    val accuracyThreshold: Int?,
    val useActivity: Boolean,
    val looper: Looper?,
    callback: RequestCallback
) {
    /**
     * Latest location accepted by isBetterFix; it is passed to onRequestFinished.
     */
    private var lastLocation: LocationInformation? = null
    private var activityInformation: ActivityInformation? = null

    /**
     * The timer is cancelled by every delivery and by cancel.
     */
    private val timer = Timer()

    /**
     * Set to null after delivery; later finishes then call nothing.
     */
    private var callback: RequestCallback? = callback
    abstract class RequestCallback {
        /**
         * Triggered when the request accepted a new location. [previous] is the location the
         * request had before, [current] the accepted one.
         */
        open fun onLocationInformation(previous: LocationInformation?, current: LocationInformation?) {
            // No operation
        }

        /**
         * Triggered when the request received new activity information.
         */
        open fun onActivityInformation(activityInformation: ActivityInformation) {
            // No operation
        }

        /**
         * Triggered once when the request finishes. The passed values are whatever values were
         * most recently provided for each field.
         */
        abstract fun onRequestFinished(
            locationRequest: LocationRequest,
            locationInformation: LocationInformation?,
            activityInformation: ActivityInformation?
        )
    }

    @Suppress("unused")
    fun cancel() {
        // A timer task already scheduled no longer runs, and tryFinish(true) delivers whatever
        // values are stored, or nothing if the request has already finished.
        timer.cancel()
        tryFinish(true)
    }

    /**
     * Synchronizes on the request itself, which is the same lock tryFinish takes, so callbacks run
     * while that lock is held.
     */
    val locationListener = object : LocationInformationListener {
        override fun onEvent(
            previousLocationInformation: LocationInformation?,
            currentLocationInformation: LocationInformation
        ) {
            synchronized(this@LocationRequest) {
                val oldValue = lastLocation
                val newValue = currentLocationInformation
                // Keep the new location only if the comparison with the last one accepts it
                if (BaseLocationProvider.isBetterFix(newValue, oldValue)) {
                    lastLocation = newValue
                    this@LocationRequest.callback?.onLocationInformation(oldValue, newValue)
                    tryFinish(false)
                }
            }
        }
    }

    /**
     * Always stores the activity, even after the request has finished, then tries to finish.
     */
    val activityListener = object : ProviderListener {

        override fun handle(activityInformation: ActivityInformation) {
            synchronized(this@LocationRequest) {
                this@LocationRequest.activityInformation = activityInformation
                callback?.onActivityInformation(activityInformation)
                tryFinish(false)
            }
        }
    }

    fun startTimer() {
        Log2.info(TAG, "Will start $this timer with $durationMillis")
        durationMillis?.let {
            // A null, zero or negative duration schedules nothing, so the request ends only by its
            // criteria or cancel.
            if (it > 0L) {
                synchronized(this) {
                    // A finished request has a cancelled timer, so this check avoids scheduling on
                    // it.
                    if (callback != null) {
                        timer.schedule(
                            object : TimerTask() {
                                override fun run() {
                                    tryFinish(true)
                                }
                            }, it
                        )
                    }
                }
            }
        }
    }

    /**
     * Calls onRequestFinished before clearing callback, so ForwardingCallback can still find this
     * request in the client's set.
     */
    private fun deliverResult() {
        Log2.info(TAG, "Finish $this / $callback")
        callback?.onRequestFinished(this, lastLocation, activityInformation)
        callback = null
        timer.cancel()
    }

    /**
     * Delivers only when both checks pass, for example threshold 20 with accuracy 15 passes and
     * accuracy 25 does not.
     */
    private fun tryFinish(timerHasRanOut: Boolean) {
        synchronized(this) {
            if (timerHasRanOut) {
                // If the timer ran out, we finish even if the criteria are not met
                deliverResult()
                return
            }

            // True when activity is not required; otherwise only a stored activity whose type is
            // not UNKNOWN counts.
            val hasActivity = !useActivity || activityInformation?.let { activityInformation ->
                activityInformation.activityType != ActivityInformation.ActivityType.UNKNOWN
            } ?: false
            // False when there is no location yet or the threshold is null.
            val hasAccuracy = lastLocation?.let { locationInformation ->
                val accuracy = locationInformation.accuracy
                accuracyThreshold?.let { accuracyThreshold ->
                    accuracy <= accuracyThreshold
                }
            } ?: false
            if (hasActivity && hasAccuracy) {
                deliverResult()
            }
        }
    }

    /**
     * callback is compared by identity, since ForwardingCallback does not override equals, so
     * requests from separate createRequest calls are unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as LocationRequest

        if (durationMillis != other.durationMillis) return false
        if (accuracyThreshold != other.accuracyThreshold) return false
        if (useActivity != other.useActivity) return false
        if (looper != other.looper) return false
        if (callback != other.callback) return false

        return true
    }

    /**
     * Leaves out callback, so the hash stays the same after delivery nulls it and set removal
     * still works.
     */
    override fun hashCode(): Int {
        var result = durationMillis?.hashCode() ?: 0
        result = 31 * result + (accuracyThreshold ?: 0)
        result = 31 * result + useActivity.hashCode()
        result = 31 * result + (looper?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "LocationRequest(duration=$durationMillis, " +
                "accuracy=$accuracyThreshold, " +
                "activity=${useActivity}, " +
                "hash=${hashCode()})"
    }

    companion object {
        private const val TAG = "LocationRequest"

    }
}
