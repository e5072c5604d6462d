/*
 * Connects a view model's action flow to the hosting screen from Compose. ListenForActivityEvents
 * finds the MainActivity behind the current context. If a ModalFragment fills the content
 * container, actions go to that fragment's collector; otherwise they go to the activity's
 * collector. When the composable leaves composition, a progress-off action is sent.
 * handleToolbarEvent applies title and progress actions to the activity, and the object re-exposes
 * these functions for Java callers.
 */
package app.util2

import android.content.res.Configuration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import app.navigation2.BaseViewModel
import app.resources.MainActivity
import app.util.findActivity
import com.welvelia.android.selfcare.views.ModalFragment
import kotlinx.coroutines.flow.Flow

val LocalViewKey = compositionLocalOf<String> { throw NotImplementedError("LocalViewKey was accessed before initialized") }
lateinit var LocalInjector: ProvidableCompositionLocal<Any>


@Composable
fun ListenForActivityEvents(eventFlow: Flow<BaseViewModel.ViewAction>) {
  val context = LocalContext.current
  // Keyed on the flow, so a new flow cancels the old collection and starts another; the
  // modal-fragment check runs again on each start.
  LaunchedEffect(eventFlow) {
    val activity = context.findActivity() as? MainActivity
    val fragment = activity?.supportFragmentManager?.findFragmentById(android.R.id.content)
    if (fragment is ModalFragment) {
      eventFlow.collect(FragmentEventCollector(fragment))
    } else {
      eventFlow.collect(ActivityEventCollector(activity))
    }
  }
  // Also keyed on the flow, so progress is switched off whenever the flow changes or the
  // composable leaves.
  DisposableEffect(eventFlow) {
    val activity = context.findActivity() as? MainActivity
    ActivityEventDisposable(activity)
  }
}

internal fun MainActivity.handleToolbarEvent(event: BaseViewModel.ViewAction) {
  when (event) {
    is BaseViewModel.ViewAction.SetToolbarTitle -> toolbar?.title = event.title
    is BaseViewModel.ViewAction.SetToolbarProgressVisibility -> showFloatingActionButton(event.visible)
  }
}

@Composable
fun isLandscape() =
  LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE

/**
 * The file's functions as its Java callers name them
 * (`ComposeUtils.ListenForActivityEvents(flow)`).
 */
object ComposeUtils {
  @Composable
  fun ListenForActivityEvents(eventFlow: Flow<BaseViewModel.ViewAction>) =
    app.util2.ListenForActivityEvents(eventFlow)

  fun handleToolbarEvent(navigator: MainActivity, event: BaseViewModel.ViewAction) =
    navigator.handleToolbarEvent(event)
}
