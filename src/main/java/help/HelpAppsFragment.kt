/*
 * Shows the help applications content in a modal. onCreateView inflates the shared compose layout
 * through createModalLayout, then onViewCreated finds that layout's ComposeView and gives it the
 * composable held by HelpApplicationsComposables. loadContent is empty because the composable is
 * the whole screen.
 */
package help

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import app.help.HelpApplicationsComposables
import app.resources.LayoutIds3
import app.resources.ViewIds
import com.welvelia.android.selfcare.views.BaseFragment
import com.welvelia.android.selfcare.views.ModalFragment
import java.io.Serializable

/**
 * Modal help screen "/help/apps": shows the applications content of HelpApplicationsComposables
 * inside the shared compose layout.
 */
class HelpAppsFragment : ModalFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = super.createModalLayout(inflater, container, savedInstanceState, LayoutIds3.composeFragment)

    @Suppress("UNCHECKED_CAST")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The lambda is taken from the shared instance on each view creation; the cast is
        // unchecked, so it relies on the holder storing a composable with no parameters.
        val content = HelpApplicationsComposables.instance.applicationsLambda as @Composable () -> Unit
        // With a safe call, a layout without the compose view leaves the modal empty instead of
        // crashing.
        view.findViewById<ComposeView>(ViewIds.composeView)?.apply {
            // The composition is disposed together with the view's lifecycle, so it does not
            // outlive the fragment's view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent(content)
        }
    }

    override fun getScreenPath(): String = "/help/apps"

    override fun loadContent() {
    }

    companion object {
        /**
         * Builds the fragment and applies the navigation id, return data and return event as its
         * arguments.
         */
        fun newInstance(navigationViewId: String, returnData: Bundle?, returnEvent: Serializable?) = HelpAppsFragment().apply {
            BaseFragment.applyArguments(this, navigationViewId, returnData, returnEvent)
        }
    }
}
