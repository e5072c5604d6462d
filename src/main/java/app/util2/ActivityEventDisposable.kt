/*
 * On disposal, hides the activity's progress indicator by sending a false visibility action;
 * nothing happens when the activity is null.
 */
package app.util2

import androidx.compose.runtime.DisposableEffectResult
import app.navigation2.BaseViewModel
import app.resources.MainActivity

internal class ActivityEventDisposable(private val activity: MainActivity?) : DisposableEffectResult {
  override fun dispose() {
    activity?.handleToolbarEvent(BaseViewModel.ViewAction.SetToolbarProgressVisibility(false))
  }
}
