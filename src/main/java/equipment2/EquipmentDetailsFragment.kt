/*
 * Shows the details of one equipment item. It reads a name and a code from the navigation data,
 * sets the title, sends two tracking events and hosts a Compose tree inside the inflated layout.
 * The Compose tree builds an EquipmentViewModel from the code and collects its UiState. It then
 * renders a loading indicator, an HTML WebView with optional help links, or an error view. A
 * DetailsLinkHandler passed to the view model factory forwards link callbacks to the fragment's
 * navigation. createArguments writes the same two keys that onViewCreated reads.
 */
package equipment2

import accounts.BundleUtils
import analytics.PageEvent
import analytics.SimpleEvent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.compose.viewModel
import app.account.Screen
import app.brirenex.DeepLinkWebViewClient
import app.bellalin.SelfcareDesignSystem
import app.loading.LoadState
import app.navigation2.createError
import app.navigation2.TrackingListener
import app.resources.ViewIds
import app.resources.LayoutIds3
import app.theme.AppTheme
import app.ui.components.ErrorViewData
import app.ui.components.SelfcareLoadingForFragment
import app.appointment.state.ErrorView
import app.webview.WebViewSetup
import com.welvelia.android.selfcare.data.controller.StatisticsTracker
import com.welvelia.android.selfcare.views.BaseFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import java.io.Serializable

class EquipmentDetailsFragment : BaseFragment() {

    override fun getMenu(): Screen = Screen.LIGNE_OPTIONS

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Passing the container with attachToRoot false gives the root its layout params without
        // adding it; the fragment machinery attaches it later.
        return inflater.inflate(LayoutIds3.equipment_details_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both lookups yield null when navigationData or the key is absent; the title is set only
        // for a non-null name, and a null name or code later leads Content to the error view.
        val equipmentName = navigationData?.getString("b.k.e.n")
            ?.also { navigator.setTitle(it) }
        val equipmentCode = navigationData?.getString("b.k.e.c")

        // Runs in the fragment's lifecycleScope, so the two events are sent in this order and are
        // cancelled if the lifecycle ends first.
        lifecycleScope.launch(Dispatchers.Main) {
            app.controller.statisticsTracker
                .track(PageEvent("Equipement-$equipmentCode", "EquipementDetails"))

            app.controller.statisticsTracker
                .track(SimpleEvent("view", StatisticsTracker.formatPath("/equipement/details"), equipmentCode))
        }

        view.findViewById<ComposeView>(ViewIds.equipment_details_compose_view)!!.apply {
            // Ties disposal to the view tree's lifecycle, that is, to the fragment's view rather
            // than the fragment, so the composition is released in onDestroyView and rebuilt with
            // a new view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                EquipmentDetailsContent(equipmentName, equipmentCode, this@EquipmentDetailsFragment).Content()
            }
        }
    }

    /**
     * Matches the path formatted into the view event in onViewCreated.
     */
    override fun getScreenPath(): String {
        return "/equipement/details"
    }

    /**
     * Hides the bottom bar, the toolbar icons and the line selector for this screen, and tags it
     * with the EquipementDetails universe.
     */
    override fun getInitialData(): Bundle {
        return BundleUtils.Builder(this)
            .putBoolean("b_bottom_bar_show", false)
            .putBoolean("b_toolbar_icons_show", false)
            .putBoolean("b_toolbar_line_selector_show", false)
            .putString("b_nav_univers", "EquipementDetails")
            .bundle
    }

    override fun loadContent() {
    }

    /**
     * Adapts TrackingListener callbacks to the fragment: plain links go to openLinkWithAction,
     * links with a bundle go to navigator.navigateToView. It keeps a reference to the fragment.
     */
    private class DetailsLinkHandler(private val fragment: EquipmentDetailsFragment) : TrackingListener {

        override fun onEvent(link: String, s: String?) {
            fragment.openLinkWithAction(link, s)
        }

        override fun onEventWithBundle(link: String, bundle: Bundle?) {
            fragment.navigator.navigateToView(link, bundle)
        }
    }

    private class EquipmentDetailsContent(
        private val equipmentName: String?,
        private val equipmentCode: String?,
        private val fragment: EquipmentDetailsFragment
    ) {

        @Composable
        fun Content() {
            if (equipmentName != null && equipmentCode != null) {
                val factory = EquipmentViewModel.createFactory(equipmentCode, DetailsLinkHandler(fragment))
                // With key null the instance is looked up by class in the current
                // ViewModelStoreOwner. The factory, and the code it carries, only matter the first
                // time the view model is created for that owner.
                val viewModel: EquipmentViewModel = viewModel(key = null, factory = factory)
                // Collection pauses while the lifecycle is below STARTED, so state updates are not
                // rendered in the background.
                val uiState = viewModel.uiState.collectAsStateWithLifecycle()

                AppTheme {
                    DetailsScaffoldContent(uiState, fragment).Content()
                }
            } else {
                // The view model is never created without both values, so no request runs for a
                // missing code.
                ErrorView(ErrorViewData.createError())
            }
        }

    }

    private class DetailsScaffoldContent(
        private val state: State<UiState>,
        private val fragment: EquipmentDetailsFragment
    ) {

        @Composable
        fun Content() {
            // Zero padding lets the WebView reach the card's edges.
            SelfcareDesignSystem.EmptyCard(padding = PaddingValues(0.dp)) {
                DetailsBodyContent(state, fragment).Content(this)
            }
        }

    }

    private class DetailsBodyContent(
        private val state: State<UiState>,
        private val fragment: EquipmentDetailsFragment
    ) {

        @Composable
        fun Content(columnScope: ColumnScope) {
            // Each LoadState value maps to exactly one branch: loading indicator, content, or
            // error view.
            when (state.value.dataState) {
                LoadState.LOADING -> SelfcareLoadingForFragment()
                LoadState.LOADED -> {
                    // Only horizontal safe-drawing insets are applied here; the bottom inset is
                    // handled by the help view or by the spacer below.
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .windowInsetsPadding(WindowInsets.safeDrawing.only(WindowInsetsSides.Horizontal)),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // factory runs once when the view is created, while update runs on the
                        // first composition and again whenever the state.value it reads changes.
                        // Each new UiState therefore reloads the HTML with a null base URL and
                        // about:blank as the history entry.
                        AndroidView(
                            factory = { context: Context ->
                                val webView = WebView(context)
                                webView.clipToOutline = true
                                webView.settings.javaScriptEnabled = true
                                webView.settings.domStorageEnabled = true
                                webView.settings.loadWithOverviewMode = true
                                webView.webViewClient = DeepLinkWebViewClient.getInstance(fragment.app)
                                WebViewSetup.applySettings(fragment.requireContext(), webView)
                                webView
                            },
                            modifier = Modifier
                                .fillMaxWidth()
                                .heightIn(min = 200.dp)
                                .weight(1f),
                            update = { webView ->
                                webView.loadDataWithBaseURL(
                                    null,
                                    state.value.details,
                                    "text/html",
                                    "utf-8",
                                    "about:blank"
                                )
                            }
                        )
                        // With no help links, a spacer as tall as the navigation bar keeps the
                        // WebView's bottom clear of the system bar.
                        if (state.value.helpLinks.isNotEmpty()) {
                            SelfcareDesignSystem.BottomHelpView(state.value.helpLinks)
                        } else {
                            Spacer(
                                Modifier.windowInsetsBottomHeight(
                                    WindowInsets.navigationBars
                                )
                            )
                        }
                    }

                }

                LoadState.ERROR -> ErrorView(ErrorViewData.createError())
            }
        }
    }

    companion object {
        private val LOG38: Logger = LoggerFactory.getLogger(EquipmentDetailsFragment::class.java)

        /**
         * Writes the name and code under the keys onViewCreated reads; both values are non-null
         * here, whereas the reading side tolerates null.
         */
        fun createArguments(equipmentName: String, equipmentCode: String): Bundle {
            return Bundle().apply {
                putString("b.k.e.n", equipmentName)
                putString("b.k.e.c", equipmentCode)
            }
        }

        /**
         * Exposed as a static method for Java callers. It creates the fragment and hands it, with
         * the caller, extras and serializable, to applyArguments.
         */
        @JvmStatic
        fun newInstance(
            caller: String?,
            extras: Bundle?,
            serializable: Serializable?
        ): EquipmentDetailsFragment {
            return EquipmentDetailsFragment().apply {
                applyArguments(
                    this,
                    caller,
                    extras,
                    serializable
                )
            }
        }

    }

}
