/*
 * Runs the Google Play in-app review flow. It first requests review info, then launches the flow
 * on the activity behind the context, and reports the outcome through the callbacks. The function
 * returns the request task straight away, and each later step runs in a task completion listener.
 */
package welbevia.ui

import android.content.Context
import app.util.findActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.slf4j.LoggerFactory

private val LOG = LoggerFactory.getLogger("StartGoogleInAppReviews")

suspend fun startGoogleInAppReviews(
    context: Context,
    onComplete: () -> Unit,
    onError: (method: String, reason: String, exception: Exception?) -> Unit
): Task<ReviewInfo> {

    // Switches to the main thread to create the manager and start the request. The function
    // returns without waiting for the request to finish.
    val task = withContext(Dispatchers.Main) {

        val reviewManager = ReviewManagerFactory.create(context)

        // When the request completes, handleReviewRequest launches the review flow on success and reports an
        // error otherwise.
        val task = reviewManager.requestReviewFlow().addOnCompleteListener(OnCompleteListener { task ->
            handleReviewRequest(onError, context, reviewManager, onComplete, task)
        })
        task
    }
    return task
}

private fun handleReviewRequest(
    onError: (method: String, reason: String, exception: Exception?) -> Unit,
    context: Context,
    reviewManager: ReviewManager,
    onComplete: () -> Unit,
    task: Task<ReviewInfo>
) {

    when {
        task.isSuccessful -> {

            // Reading result is valid here because the task succeeded.
            @Suppress("DEPRECATION")
            val reviewInfo = task.result

            // Launching needs an activity, so a non-activity context with no activity behind it
            // reports "no_activity" instead.
            val activity = context.findActivity()

            when {
                activity != null -> {
                    val launchTask = reviewManager.launchReviewFlow(activity, reviewInfo)
                    launchTask.addOnCompleteListener(OnCompleteListener { task ->
                        handleLaunchResult(onComplete, onError, task)
                    })
                }
                else -> {
                    onError("launch_review_flow", "no_activity", null)
                }
            }
        }

        else -> {
            // The reason is the exception's simple class name, or "error" when there is no
            // exception.
            onError(
                "request_review_flow", task.exception?.javaClass?.simpleName ?: "error", task.exception
            )
        }
    }

}

/**
 * Success means the flow finished. The Play review API does not say whether a review was left.
 */
private fun handleLaunchResult(
    onComplete: () -> Unit, onError: (method: String, reason: String, exception: Exception?) -> Unit, task: Task<Void>
) {

    when {
        task.isSuccessful -> {
            onComplete()
        }

        else -> {
            onError(
                "launch_review_flow", task.exception?.javaClass?.simpleName ?: "error", task.exception
            )
        }
    }
}
