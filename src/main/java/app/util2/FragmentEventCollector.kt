/*
 * Applies view actions while a modal fragment hosts the screen: progress visibility becomes the
 * fragment's busy state, and title actions have no effect.
 */
package app.util2

import androidx.fragment.app.Fragment
import app.navigation2.BaseViewModel
import com.welvelia.android.selfcare.views.ModalFragment
import kotlinx.coroutines.flow.FlowCollector

internal class FragmentEventCollector(private val fragment: Fragment) : FlowCollector<BaseViewModel.ViewAction> {
  override suspend fun emit(value: BaseViewModel.ViewAction) {
    // The cast assumes a ModalFragment, which the composable checks before it builds this
    // collector.
    when (value) {
      is BaseViewModel.ViewAction.SetToolbarTitle -> {
        // Title events are ignored for modal fragments
      }
      is BaseViewModel.ViewAction.SetToolbarProgressVisibility -> (fragment as ModalFragment).setBusy(value.visible)
    }
  }
}
