/*
 * Receives activity-recognition results from Google Play services as queued work and rebroadcasts
 * each one inside the app through LocalBroadcastManager, addressed to ActivityDetectionReceiver.
 * onHandleWork checks for and extracts the result, buildResult keeps only the most probable
 * activity with its confidence and timestamp under a SUCCESS status, and mapActivityType
 * translates the numeric activity type. An intent without a result, or one whose extraction
 * returns null, produces no broadcast.
 */
package com.v3d.eps.activity

import android.content.Intent
import androidx.core.app.JobIntentService
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import activity.ActivityInformation
import app.location2.ActivityDetectionReceiver
import com.google.android.gms.location.ActivityRecognitionResult
import com.google.android.gms.location.DetectedActivity

internal class ActivityDetectionIntentService : JobIntentService() {

    /**
     * Resolved on first use in onHandleWork rather than while the service object is being
     * constructed.
     */
    private val broadcastManager by lazy {
        createBroadcastManager(this)
    }

    override fun onHandleWork(intent: Intent) {
        if (ActivityRecognitionResult.hasResult(intent)) {
            ActivityRecognitionResult.extractResult(intent)?.let { result ->

                val information = buildResult(result)

                // The broadcast stays inside this process; the action and extra key strings are
                // what the receiving side must match to get the ActivityInformation.
                broadcastManager
                    .sendBroadcast(Intent(this, ActivityDetectionReceiver::class.java).apply {
                        action = "com.v3d.library.location.activity_detection"
                        putExtra("com.v3d.library.location.activity_detection.key", information)
                    })
            }
        }
    }

    /**
     * Other candidate activities in the result are dropped, and the confidence is passed through
     * unscaled.
     */
    private fun buildResult(result: ActivityRecognitionResult): ActivityInformation {
        val activity = result.mostProbableActivity
        val type = mapActivityType(activity)
        val confidence = activity.confidence
        val time = result.time

        return ActivityInformation(ActivityInformation.ConnectionStatus.SUCCESS, type, confidence, time)
    }

    // Maps the detected activity type codes to the activity types
    private fun mapActivityType(detectedActivity: DetectedActivity): ActivityInformation.ActivityType {
        // Exact-match branches, so their order does not matter; codes 4 and 6, or any unlisted
        // code, fall to UNKNOWN, while for example 8 becomes RUNNING.
        return when (detectedActivity.type) {
            0 -> ActivityInformation.ActivityType.IN_VEHICLE
            1 -> ActivityInformation.ActivityType.ON_BICYCLE
            2 -> ActivityInformation.ActivityType.ON_FOOT
            8 -> ActivityInformation.ActivityType.RUNNING
            3 -> ActivityInformation.ActivityType.STILL
            7 -> ActivityInformation.ActivityType.WALKING
            5 -> ActivityInformation.ActivityType.TILTING
            else -> ActivityInformation.ActivityType.UNKNOWN
        }
    }

    companion object {
        private fun createBroadcastManager(service: ActivityDetectionIntentService) = LocalBroadcastManager.getInstance(service)
    }

}
