/*
 * Shows the carbon-equivalent screen for the currently selected line inside a Compose view hosted
 * by a fragment. On view creation, it looks up the line's consumption controller and picks the
 * mobile or fixed variant by line type. It uses the result only to set the screen title. The
 * content itself comes from CarboneHistoryViewModel, whose UI state drives SelfcareComposeScreen
 * and whose navigation callbacks are routed back to the fragment's link and navigator handling.
 */
package conso.carbone

import accounts.BundleUtils
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.activation5.LineType
import app.appointment.state.SelfcareComposeScreen
import app.navigation2.TrackingListener
import app.resources.LayoutIds3
import app.resources.ViewIds
import app.theme2.SelfcareTheme
import analytics.PageEvent
import com.welvelia.android.selfcare.data.controller.ConsoDataController
import com.welvelia.android.selfcare.views.BaseFragment
import org.slf4j.LoggerFactory
import java.io.Serializable

class ConsoCarbonFragment : BaseFragment() {

    companion object ConsoCarbonFragmentFactory {
        private val LOG = LoggerFactory.getLogger(ConsoCarbonFragment::class.java)

        /**
         * Creates the fragment and hands path, data and result to applyArguments before returning
         * it.
         */
        fun newInstance(
            path: String?,
            data: Bundle?,
            result: Serializable?
        ): ConsoCarbonFragment {
            val fragment = ConsoCarbonFragment()
            applyArguments(fragment, path, data, result)
            return fragment
        }
    }

    override fun getScreenPath(): String  = "/conso/carbone"

    /**
     * Drops any b_title key and sets b_bottom_bar_show and b_toolbar_icons_show to false for this
     * screen.
     */
    override fun getInitialData(): Bundle {
        return BundleUtils.Builder(this)
            .removeKey("b_title")
            .putBoolean("b_bottom_bar_show", false)
            .putBoolean("b_toolbar_icons_show", false)
            .getBundle()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The result of super is not used; only this layout becomes the view. attachToRoot is
        // false because the fragment manager adds the returned view to the container itself.
        return inflater.inflate(LayoutIds3.fragment_conso_carbon, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //Récupération des données de fonctionnalités selon ligne ou session
        val currentLine = serviceLocator.getLineSelectionController().getCurrentState()
        // With no current line, both line and conso stay null and the title is left unchanged.
        val line = currentLine?.let { serviceLocator.getConsoDataController().getController(it) }
        // A null line type falls to the else branch. A safe cast that does not match, such as a
        // fixed controller for a mobile line, yields null instead of throwing.
        val conso = when (currentLine?.callbacks?.lineType) {
            is LineType.MobileLine -> (line as? ConsoDataController.MobileConsoController)?.parseEquivalentsCarbone()
            else -> (line as? ConsoDataController.FixeConsoController)?.getEquivalentsCarbone()
        }

        if(conso != null){
            conso.title?.let {
                navigator.setTitle(it)
            }
        }

        view.findViewById<ComposeView>(ViewIds.compose_view)!!.run {
            // The composition is disposed when the fragment's view lifecycle is destroyed, not
            // merely when the ComposeView detaches.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                SelfcareTheme {
                    val viewModel: CarboneHistoryViewModel = viewModel(factory = CarboneHistoryViewModel.getFactory())
                    // collectAsStateWithLifecycle stops collecting while the lifecycle is below
                    // STARTED.
                    val uiState by viewModel.getUiState().collectAsStateWithLifecycle()

                    SelfcareComposeScreen(screenData = uiState, warningHostState = viewModel.getSnackbarHostState()) {
                        // The content assumes the screen data it receives is a UiModel; any other
                        // type throws ClassCastException at this cast.
                        ConsoCarbonScreenContent(it as UiModel, Modifier.verticalScroll(rememberScrollState()))
                    }

                    // Keyed on the view model, the listener is registered once per instance rather
                    // than on every recomposition.
                    LaunchedEffect(viewModel) {
                        viewModel.setNavigatorListener(object : TrackingListener {
                            override fun onEvent(link: String, action: String?) {
                                openLinkWithAction(link, action);
                            }

                            override fun onEventWithBundle(link: String, data: Bundle?) {
                                navigator.navigateToView(link, data)
                            }
                        })
                    }
                }
            }
        }
    }

    override fun loadContent() {
        // Records the page view with its section and screen names.
        app.track(PageEvent("Accueil", "ConsoCarbone"))
    }
}
