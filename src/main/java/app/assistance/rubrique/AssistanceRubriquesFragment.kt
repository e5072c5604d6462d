/*
 * Shows one level of the assistance topic tree as Compose cards inside a fragment view. On view
 * creation it gets an activity-scoped view model, keyed "local" or "remote" by the "kbla"
 * navigation flag, and works out the node id from the navigation key or data. It then records a
 * page event, starts collecting events and UI state, and asks the view model to load that node
 * from inside the composition. A tapped card opens a deeper tree level, an in-app webview or an
 * external URL. mViewModel must be assigned before observeViewModel or setContent runs.
 */
package app.assistance.rubrique

import accounts.BundleUtils
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.theme2.SelfcareTheme
import app.appointment.state.SelfcareComposeScreen
import app.assistance.AssistanceEntryCardUiModel
import com.welvelia.android.selfcare.views.BaseSelfcareFragment
import analytics.ExitLinkEvent
import analytics.PageEvent
import analytics.SimpleEvent
import assistance2.AssistanceRubriqueNode
import java.io.Serializable
import app.util2.ComposeUtils
import kotlinx.coroutines.launch
import app.resources.LayoutIds3
import app.resources.ResourceIds
import app.resources.ViewIds
import app.activation5.LineType
import app.brirenex.IntentLauncher

class AssistanceRubriquesFragment : BaseSelfcareFragment() {
    private var context: Context? = null
    /**
     * Assigned in onViewCreated. Any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mViewModel: AssistanceRubriqueViewModel

    private fun observeViewModel() {
        val viewModel = mViewModel
        // Runs in the view lifecycle scope, so collection is cancelled when the fragment view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.events.collect { event ->
                ComposeUtils.handleToolbarEvent(
                    navigator = this@AssistanceRubriquesFragment.navigator,
                    event = event
                )
            }
            // Only reached once the events flow has completed
            viewModel.getUiState().collect { state ->
                if (state.showProgressDialog) {
                    // A state flagged for progress shows the loading dialog, and any other state
                    // dismisses it.
                    this@AssistanceRubriquesFragment.navigator.showProgressDialog(
                        ResourceIds.loading,
                        null as String?
                    )
                } else {
                    this@AssistanceRubriquesFragment.navigator.dismissProgressDialog()
                }
                // The error message is a resolvable text that needs a Context, and it is shown as
                // the screen title.
                state.errorData?.let { errorData ->
                    this@AssistanceRubriquesFragment.showTitle(
                        errorData.message.resolve(this@AssistanceRubriquesFragment.requireContext())
                    )
                }
            }
        }
    }

    /**
     * Falls back to "0" when there is no navigation key or nothing matches. For example, the key
     * "/assistance/arbo/200" gives the substring "200", which the final mapping turns into "201".
     */
    private fun resolveNodeId(): String {
        val navigationKey = this.navigationKey ?: return "0"
        val data = this.navigationData
        var nodeId = "0"

        // Si on est en navigation interne (2ème niveau+), récupérer le node.id depuis les bundle
        if (screenPath == navigationKey) {
            if (data != null) {
                nodeId = data.getString("assistance.node.id", "0")
            }
        } else if (navigationKey.startsWith("/assistance/arbo/")) {
            try {
                nodeId = navigationKey.substring("/assistance/arbo/".length)
            } catch (e: Exception) {
            }
        } else if (navigationKey == "/urgence_depannage") {
            // The first matching branch wins, so MobileBox4G and MobileDataOnly are tested before
            // the general MobileLine case. FixedLine gives "300", which the mapping below turns
            // into "301".
            nodeId = when (serviceLocator.lineSelectionController.currentStateScope) {
                is LineType.MobileLine.MobileBox4G -> "401"
                is LineType.MobileLine.MobileDataOnly -> "501"
                is LineType.MobileLine -> "201"
                is LineType.FixedLine -> "300"
                else -> "201"
            }
        }

        // Les rubriques 200 et 300 sont remplacées par 201 et 301
        return when (nodeId) {
            "200" -> "201"
            "300" -> "301"
            else -> nodeId
        }
    }

    /**
     * A node without idFiche is a sub-level and opens the next tree page. Otherwise href is
     * preferred over externalHref. If neither is set, the tap does nothing.
     */
    private fun onLinkClicked(node: AssistanceRubriqueNode) {
        if (!node.hasIdFiche) {
            // Setting "kbla" to false makes the next level read the view model stored under the
            // "remote" key.
            val bundle: Bundle = AssistanceRubriquesFragment.createArguments(false)
            this.navigator.navigateToView("/assistance/arbo/" + node.id, bundle)
        } else if (node.href != null) {
            val bundle = Bundle()
            bundle.putSerializable("selfcare.webview.type", "assistance")
            bundle.putString("selfcare.webview.url", node.href)
            this.navigator.navigateToView("/webview", bundle)
        } else if (node.externalHref != null) {
            // Opens the external URL along with a user-action event and an exit-link event that
            // carries the node's idFiche.
            IntentLauncher.openUrlTrackedWithCallback(
                this.app, node.externalHref,
                SimpleEvent("user_action", "open_url", node.externalHref),
                ExitLinkEvent(node.idFiche, "Assistance")
            )
        }
    }

    public override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(LayoutIds3.fragment_assistance_rubriques, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.context = requireContext()
        // A missing "kbla" flag defaults to true and selects "local". Both instances live in the
        // activity scope, so they outlive each fragment's view.
        val viewModel = if (this.navigationData?.getBoolean("kbla", true) == true) {
            ViewModelProvider(requireActivity(), AssistanceRubriqueViewModel.Companion.factory)
                .get("local", AssistanceRubriqueViewModel::class.java)
        } else {
            ViewModelProvider(requireActivity(), AssistanceRubriqueViewModel.Companion.factory)
                .get("remote", AssistanceRubriqueViewModel::class.java)
        }
        this.mViewModel = viewModel

        // The id is resolved once, before the composition starts, so LaunchedEffect loads a fixed
        // node.
        val resolvedId = resolveNodeId()
        observeViewModel()

        // The page name carries the resolved id, for example "Rubrique-201".
        this.app.controller.statisticsTracker.track(PageEvent("Rubrique-$resolvedId", "FAQ"))

        view.findViewById<ComposeView>(ViewIds.compose_view)!!.apply {
            // Disposes the composition together with the view tree's lifecycle and not with the
            // fragment's lifecycle.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Keyed on Unit, so the load starts once when the composition starts, not on every
                // recomposition.
                LaunchedEffect(Unit) {
                    mViewModel.setIdAndLoad(resolvedId)
                }
                val state = mViewModel.getUiState().collectAsState()
                ComposeUtils.ListenForActivityEvents(mViewModel.events)
                SelfcareTheme {
                    // SelfcareComposeScreen decides from the state what to show and passes its
                    // data to the content lambda.
                    SelfcareComposeScreen(screenData = state.value, warningHostState = mViewModel.getSnackbarHostState()) { data ->
                        val modifier = Modifier.verticalScroll(rememberScrollState())

                        AssistanceRubriqueScreen(
                            title = null,
                            rubriques = data as List<AssistanceEntryCardUiModel>,
                            onLinkClicked = this@AssistanceRubriquesFragment::onLinkClicked,
                            modifier = modifier
                        )
                    }
                }
            }
        }
    }

    /**
     * resolveNodeId compares the navigation key with this path to tell whether the id comes from
     * the navigation data.
     */
    override fun getScreenPath(): String {
        return "/assistance/arbo"
    }

    /**
     * Hides the bottom bar and the toolbar icons and tags the screen with the "Assistance"
     * universe.
     */
    public override fun getInitialData(): Bundle {
        return BundleUtils.Builder(this).putBoolean("b_bottom_bar_show", false).putBoolean(
            "b_toolbar_icons_show",
            false
        ).putSerializable("b_nav_univers", "Assistance").getBundle()
    }

    /**
     * Left empty because loading is started by setIdAndLoad inside the composition.
     */
    override fun loadContent() {
    }

    companion object {
        private val LOG: org.slf4j.Logger =
            org.slf4j.LoggerFactory.getLogger(AssistanceRubriquesFragment::class.java)

        /**
         * Only sets the "kbla" flag that onViewCreated reads to choose which view model key to
         * use.
         */
        fun createArguments(isFromList: Boolean): Bundle {
            val args = Bundle()
            args.putBoolean("kbla", isFromList)
            return args
        }

        @JvmStatic
        fun newInstance(
            key: String?,
            initialData: Bundle?,
            source: Serializable?
        ): AssistanceRubriquesFragment {
            // The key, initial data and source are attached to the new fragment through
            // applyArguments.
            val fragment = AssistanceRubriquesFragment()
            applyArguments(fragment, key, initialData, source)
            return fragment
        }
    }
}
