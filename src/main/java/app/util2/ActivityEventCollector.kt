/*
 * Passes each collected view action to the activity's toolbar handler, and a null activity makes
 * every emit a no-op.
 */
package app.util2

import app.navigation2.BaseViewModel
import app.resources.MainActivity
import kotlinx.coroutines.flow.FlowCollector

internal class ActivityEventCollector(private val activity: MainActivity?) : FlowCollector<BaseViewModel.ViewAction> {
  override suspend fun emit(value: BaseViewModel.ViewAction) {
    activity?.handleToolbarEvent(value)
  }
}
