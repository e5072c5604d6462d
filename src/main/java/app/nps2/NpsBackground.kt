package app.nps2

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dalrera.android.services.common.api.data.DataError
import com.dalrera.android.services.common.api.data.DataResult
import com.dalrera.android.services.common.api.data.Event
import com.dalrera.android.services.common.api.data.PollCallback
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory
import provider.AnalyticsHolder
import provider.PollHolder
import services.ReviewTrackers
import jalsarel.model.R
import app.util.findActivity

private val LOG = LoggerFactory.getLogger("NpsBackground")

/**
 * This invisible Composable handles the Nps procedure.
 * It starts the in app review or shows the given dialog contents whenever the view model asks for it,
 * and reacts to the events of the view model (store redirection, toasts).
 *
 * @param deviceId given to the default dialog contents
 * @param orgId given to the view model when observing polls
 * @param toolbarScreenshotCallback given to the view model when observing polls
 * @param statusBarScreenshotListener given to the view model when observing polls
 * @param npsPromoteDialogContent given composable displayed while the view model requests it
 * @param votePromptDialogContent given composable displayed while the view model requests it
 * @param npsDialogContent given composable displayed while the view model requests it
 */
@Composable
fun NpsBackground(
    deviceId: String? = null,
    orgId: Int = 7,
    toolbarScreenshotCallback: (suspend () -> DataResult<Unit, DataError<*>>)? = null,
    statusBarScreenshotListener: (suspend () -> DataResult<Unit, DataError<*>>)? = null,
    npsPromoteDialogContent: @Composable (NpsPromoteDialogCallbacks) -> Unit = {
        NpsPromoteDialog(Modifier, it, title = deviceId)
    },
    votePromptDialogContent: @Composable (NpsPromoteDialogCallbacks) -> Unit = {
        VotePromptDialog(Modifier, it, title = deviceId)
    },
    npsDialogContent: @Composable (NpsDialogCallbacks) -> Unit = {
        NpsScreenDialog(Modifier, it, deviceId)
    }
) {
    val ctx = LocalContext.current
    val viewModel = viewModel<VotePromptViewModel>()

    val inAppReviewVisible by viewModel.npsPromptVisible.collectAsState()
    val npsDialogVisible by viewModel.npsDialogVisible.collectAsState()
    val votePromptVisible by viewModel.votePromptVisible.collectAsState()
    val storePromptVisible by viewModel.storePromptVisible.collectAsState()

    if (inAppReviewVisible) {
        StartInAppReview()
    }

    if (npsDialogVisible) {
        npsPromoteDialogContent(viewModel.npsCallback)
    }
    if (votePromptVisible) {
        votePromptDialogContent(viewModel.voteCallback)
    }

    if (storePromptVisible) {
        npsDialogContent(viewModel.dialogCallback)
    }

    // Runs once while this composable stays composed. The two jobs are launched separately because
    // collecting events never returns, so poll observation must not wait behind it. Leaving
    // composition cancels both.
    LaunchedEffect(Unit) {
        launch {
            viewModel.observePolls(orgId, toolbarScreenshotCallback, statusBarScreenshotListener)
        }
        launch {
            viewModel.events.collect { e ->
                when (e) {
                    is VotePromptViewModel.ViewModelEvent.PromoteDialogLaunchPlayStoreEvent -> ctx.openStore()
                    is VotePromptViewModel.ViewModelEvent.ShowToastEvent -> Toast.makeText(ctx, e.message, e.duration).show()
                }
            }
        }
    }
}

@Composable
/**
 * Start Google in app review flow once the review info is available.
 */
private fun StartInAppReview() {
    val ctx = LocalContext.current
    // Remembered so that recomposition does not create a new manager.
    val manager = remember {
        ReviewManagerFactory.create(ctx)
    }

    val info = rememberReviewTask(manager)

    // Keyed on the review info, so the review flow starts only after the request succeeds. It does
    // nothing while the info is still null.
    LaunchedEffect(key1 = info) {
        if (info != null) {
            val activity = ctx.findActivity()
            activity?.let {
                val flow = manager.launchReviewFlow(it, info)
                // Completion is always reported to the tracker, whether or not the task succeeded.
                // Only a successful task sends the store-redirect poll callback.
                flow.addOnCompleteListener { task ->
                    ReviewTrackers.getTracker().notifyReviewCompleted(tag = R.id.nps_in_app_review)
                    if (task.isSuccessful) {
                        PollHolder.get().setCallback(PollCallback.newBuilder().redirectToStore().build())
                    } else {
                        val e = task.exception
                        AnalyticsHolder.tracker()
                            .track(Event.newBuilder().typeError().key(it.getString(R.string.nps_launch_review_flow_error)).value(e.toString()).addToKvStore(e).build())
                    }
                }
            } ?: let {
                // Without a hosting activity the flow cannot start, so the review is recorded as
                // failed.
                ReviewTrackers.getTracker().notifyReviewFailed(tag = R.id.nps_in_app_review)
            }
        }
    }
}

private fun Context.openStore() {
    // The redirect callback is sent before the store is opened, so it goes out even when no app
    // can handle the link.
    PollHolder.get().setCallback(PollCallback.newBuilder().redirectToStore().build())
    val uri = Uri.parse(getString(R.string.nps_store_url, packageName))
    try {
        startActivity(Intent(Intent.ACTION_VIEW, uri))
    } catch (e: ActivityNotFoundException) {
        // no application can open the store link
    }

    // Completion is reported even when opening the store failed.
    ReviewTrackers.getTracker().notifyReviewCompleted(tag = R.id.nps_in_app_review)
}

/**
 * Requests the review info once and returns it when available, null until then.
 */
@Composable
private fun rememberReviewTask(manager: ReviewManager): ReviewInfo? {
    val ctx = LocalContext.current
    var reviewInfo by remember {
        mutableStateOf<ReviewInfo?>(null)
    }
    // The review info is requested once each time this enters composition. Hiding and then showing
    // the in-app review again repeats the request.
    LaunchedEffect(key1 = Unit) {
        manager.requestReviewFlow().addOnCompleteListener { r ->
            if (r.isSuccessful) {
                // Setting this state recomposes the caller with non-null info, which starts the
                // effect that launches the flow.
                reviewInfo = r.result
            } else {
                val a = ctx.findActivity()
                // Failure is always tracked. The error event is only reported when an activity is
                // found, because its key string is read from that activity.
                ReviewTrackers.getTracker().notifyReviewFailed(tag = R.id.nps_in_app_review)
                a?.let { activity ->
                    val e = r.exception
                    AnalyticsHolder.tracker()
                        .track(Event.newBuilder().typeError().key(activity.getString(R.string.nps_request_review_flow_error)).value(e.toString()).addToKvStore(e).build())
                }
            }
        }
    }
    return reviewInfo
}
