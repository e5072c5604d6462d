/*
 * Passes detected user activity from a recognizer to registered provider listeners. The recognizer
 * is built with this object as its listener and reports through onActivityDetected. That value is
 * stored, and only when it differs from the stored one is a notification posted that gives each
 * callback the state from getActivityState. getActivityState puts toggle and permission checks in
 * front of the stored activity. Stopping clears the stored value, so while the toggle is enabled
 * and permissions are granted the state then reads UNKNOWN.
 */
package app.activity2

import android.Manifest
import android.content.Context
import android.os.Build
import activity.ActivityDetectionBase
import activity.ActivityInformation
import app.location2.ActivityDetectionReceiver
import com.v3d.android.library.core.provider.BaseProvider
import logging.Log2

open class ActivityRecognitionProvider(context: Context, toggleProvider: ToggleProvider?):
    BaseProvider<com.v3d.android.library.core.provider.ProviderListener, ToggleProvider>(context, toggleProvider),
    ActivityDetectionBase.ActivityDetectionListener {


    /**
     * Recognizer used to get the detected activity
     */
    private val recognizer: ActivityDetectionBase


    /**
     * Last activity
     */
    private var currentActivity: ActivityInformation? = null

    init {
        // The recognizer receives this provider as its listener, so its detections come back
        // through onActivityDetected.
        recognizer = ActivityDetectionReceiver(context, this)

    }

    override fun addCallback(callback: com.v3d.android.library.core.provider.ProviderListener): Boolean {
        // The cast requires this package's ProviderListener; any other listener implementation
        // throws ClassCastException here.
        return registerCallback(callback as ProviderListener)
    }

    override fun onActivityDetected(activity: ActivityInformation) {
        dispatchActivity(activity)
    }


    /**
     * Checks run in order: missing toggle, disabled toggle, missing permissions, then the stored
     * activity. For example, an enabled toggle with a missing permission yields NOT_AVAILABLE even
     * if an activity is stored.
     */
    open fun getActivityState(): ActivityInformation {
        val toggle = configuration
        // A null from any branch (no toggle, or no stored activity yet) falls back to UNKNOWN, so
        // callers never get null.
        return (
                when {
                    toggle == null -> {
                        // Without a toggle, the state is unknown
                        null
                    }
                    !toggle.isEnabled -> {
                        // If the toggle is set to disabled, notify switched off
                         ActivityInformation(ActivityInformation.ConnectionStatus.SCENARIO_DISABLED)
                    }
                    !hasRequiredPermissions() -> {
                        // If permissions are missing, return not available
                       ActivityInformation(ActivityInformation.ConnectionStatus.NOT_AVAILABLE)
                    }
                    else -> {
                        // Else, notify the current state
                        currentActivity
                    }
                }) ?: ActivityInformation(ActivityInformation.ConnectionStatus.UNKNOWN)
    }

    override fun requiredPermissions(): List<String> {
        // API 29 (Q) and later check the platform permission; older versions check the Play
        // services permission string instead.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            listOf(
                Manifest.permission.ACTIVITY_RECOGNITION
            )
        } else listOf(
            "com.google.android.gms.permission.ACTIVITY_RECOGNITION"
        )
    }

    override fun start() {
        recognizer.start()
    }

    override fun stop() {
        recognizer.stop()
        // Clearing to null lets listeners see the reset state, and makes the first detection after
        // a restart differ from the stored value so it gets dispatched.
        dispatchActivity(null)
    }

    open fun registerCallback(callback: ProviderListener): Boolean {
        // The current state is sent at once only if the callback is in the list and the provider
        // is running, so a late registrant need not wait for the next change.
        val result = super.addCallback(callback)

        //If the listener is registered and the activity provider is running
        if (this.callbacks.contains(callback) && this.running) {
            // Notify callback with current state
           callback.handle(getActivityState())
        }
        return result
    }


    /**
     * Store the given activity and notify it to the listeners
     * @param activity
     */
    private fun dispatchActivity(activity: ActivityInformation?) {
        // Comparison uses equals, so a repeated equal activity posts nothing and listeners get no
        // duplicate notification.
        if (currentActivity != activity) {
            currentActivity = activity
            // Callbacks do not receive the raw activity; each re-reads getActivityState, so the
            // toggle and permission checks apply to every notification.
            post(Runnable { notifyActivityDetected(this) })
        }
    }

    companion object {
        private fun notifyActivityDetected(provider: ActivityRecognitionProvider) {
            // Locking on the provider keeps notification passes from overlapping; state is re-read
            // per callback, so callbacks in one pass can see different values if the state changes
            // mid-loop.
            synchronized(provider) {
                Log2.i(provider.TAG, "onActivityDetected(" + provider.getActivityState() + ")")
                for (callback in provider.callbacks) {
                    (callback as ProviderListener).handle(provider.getActivityState())
                }
            }
        }
    }

}
