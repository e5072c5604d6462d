/*
 * Shows a modal screen whose body is the Compose content HelpDebugWebServicesScreen. onCreateView
 * builds the modal layout from a layout resource, and onViewCreated then finds the ComposeView
 * inside it and sets the Compose content. newInstance creates the fragment and passes the
 * navigation id and extras to it through applyArguments. loadContent is empty.
 */
package app.ui.compose

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import app.resources.LayoutIds3
import app.resources.ResourceIds
import app.resources.ViewIds
import com.welvelia.android.selfcare.views.ModalFragment
import org.slf4j.LoggerFactory
import java.io.Serializable

/**
 * @suppress suppress internal class from documentation
 */
internal class WebServicesDebugFragment : ModalFragment() {

    companion object {

        private val logger = LoggerFactory.getLogger(WebServicesDebugFragment::class.java)

        /**
         * The navigation id and both optional extras go through applyArguments before the fragment
         * is returned.
         */
        fun newInstance(navigationViewId: String, intentExtras: Bundle?, intentSerializableExtras: Serializable?): WebServicesDebugFragment {
            // Instantiate fragment
            val fragment = WebServicesDebugFragment()

            // Feed Arguments Bundle
            applyArguments(fragment, navigationViewId, intentExtras, intentSerializableExtras)

            return fragment
        }
    }

    override fun getTitle(): String = requireContext().getString(ResourceIds.webServicesDebugTitle)

    override fun getScreenPath() = "/help/debug/webServices"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.createModalLayout(inflater, container, savedInstanceState, LayoutIds3.fragmentWebServicesDebug)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val composeView = view.findViewById<ComposeView>(ViewIds.webServicesComposeView)
        // With this strategy the composition is disposed when the fragment's view lifecycle is
        // destroyed, not when the view leaves its window. If the layout has no view with this id,
        // the safe calls skip setup and the modal stays empty.
        composeView?.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
        composeView?.setContent {
            HelpDebugWebServicesScreen()
        }
    }

    override fun loadContent() {
    }
}
