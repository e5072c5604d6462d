/*
 * Debug modal screen that shows the ShowcaseIcons composable. It inflates the shared modal layout,
 * then fills its ComposeView in onViewCreated. It has no content to load, and newInstance builds
 * it with navigation arguments.
 */
package app.help

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import app.resources.LayoutIds3
import app.resources.ViewIds
import com.welvelia.android.selfcare.views.BaseFragment
import com.welvelia.android.selfcare.views.ModalFragment
import java.io.Serializable

class SfcDebugFragment : ModalFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = super.createModalLayout(
        inflater,
        container,
        savedInstanceState,
        LayoutIds3.composeFragment
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The composable is set only if the layout contains this ComposeView; otherwise the screen
        // stays empty.
        view.findViewById<ComposeView>(ViewIds.composeView)?.apply {
            // Disposes the composition when the view tree's lifecycle is destroyed, not when the
            // view is detached.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                ShowcaseIcons()
            }
        }
    }

    override fun getScreenPath(): String =
        "DEBUG_SFC_DS_UI"

    override fun loadContent() {
    }

    companion object {
        private val LOG = org.slf4j.LoggerFactory.getLogger(SfcDebugFragment::class.java)

        /**
         * Attaches the navigation id, return data and return event as arguments before the
         * fragment is shown.
         */
        fun newInstance(navigationViewId: String, returnData: Bundle?, returnEvent: Serializable?) = SfcDebugFragment().apply {
            BaseFragment.applyArguments(this, navigationViewId, returnData, returnEvent)
        }
    }
}
