/*
 * Shows the assistance home screen as a Compose view inside a selfcare fragment and turns the
 * screen's events into navigation. Each event from AssistanceHomeScreen goes to a webview, an
 * external URL, a rubric subtree or a view key, through handleAssistanceAction, openLink or
 * openLinkWithAction. The toolbar setup and the title both depend on FeatureFlags.isEnabled().
 * With the flag off, the title also follows the line type of the current line selection. The
 * compose view is kept in a field from onCreateView until onDestroyView clears it.
 */
package assistance4

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import accounts.BundleUtils
import accounts.PagerUrls
import analytics.ExitLinkEvent
import analytics.PageEvent
import analytics.SimpleEvent
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import app.activation5.LineType
import app.assistance.rubrique.AssistanceRubriquesFragment
import app.brirenex.IntentLauncher
import flavor.FeatureFlags
import app.account.Screen
import app.resources.ResourceIds
import app.theme2.SelfcareTheme
import app.util2.ScreenUtils
import assistance2.AssistanceRubriqueNode
import com.welvelia.android.selfcare.views.BaseFragment
import com.welvelia.android.selfcare.views.BaseSelfcareFragment
import java.io.Serializable

class AssistanceHomeFragment : BaseSelfcareFragment() {
    companion object {
        private val LOG44: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger(AssistanceHomeFragment::class.java)

        @JvmStatic
        fun newInstance(key: String?, data: Bundle?, icon: Serializable?): AssistanceHomeFragment {
            val mInstance: AssistanceHomeFragment = AssistanceHomeFragment()
            BaseFragment.applyArguments(mInstance, key, data, icon)

            return mInstance

        }

    }
    private var composeView: ComposeView? = null

    protected override fun getScreenPath(): String?
        {
            return "/assistance"
        }

    /**
     * Both branches show the toolbar icons and the bottom bar and set the navigation universe to
     * Assistance; only the flag-off branch also asks for the toolbar line selector.
     */
    override fun getInitialData(): Bundle {
        if (FeatureFlags.isEnabled()) {
            return BundleUtils.Builder(this)
                .putBoolean("b_toolbar_icons_show", true)
                .putBoolean("b_bottom_bar_show", true)
                .putSerializable("b_nav_univers", "Assistance")
                .bundle!!
        } else {
            return BundleUtils.Builder(this@AssistanceHomeFragment)
                .putBoolean("b_bottom_bar_show", true)
                .putBoolean("b_toolbar_icons_show", true)
                .putBoolean("b_toolbar_line_selector_show", true)
                .putSerializable("b_nav_univers", "Assistance")
                .bundle!!
        }

    }

    /**
     * Loading content here only records a page view event.
     */
    protected override fun loadContent() {
        app.controller.statisticsTracker.track(PageEvent("Accueil", "Assistance"))

    }

    override fun getMenu(): Screen?
        {
            return Screen.ASSISTANCE

        }

    override fun getTitle(): String {
        if (FeatureFlags.isEnabled()) {
            return navigator.getString(ResourceIds.assistance_title)

        }

        // With the flag off, the title follows the selected line: prepaid, standard and pro mobile
        // lines share the mobile title, a 4G box gets its own title, fixed lines get the fixed
        // title, and a missing state item or any other type falls back to the generic title.
        when (serviceLocator.lineSelectionController.currentStateItem?.lineType) {
            is LineType.MobileLine.MobilePrepaid, is LineType.MobileLine.MobileStandard, is LineType.MobileLine.MobilePro -> return navigator.getString(
                ResourceIds.assistance_title_mobile
            )

            is LineType.MobileLine.MobileBox4G -> return navigator.getString(ResourceIds.assistance_title_box_4g)
            is LineType.FixedLine -> return navigator.getString(ResourceIds.assistance_title_fixed)
            else -> return navigator.getString(ResourceIds.assistance_title)

        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The view returned by super is not used; the fragment's content is only the compose view.
        super.onCreateView(inflater, container, savedInstanceState)
        val composeView = ComposeView(requireContext()).apply {
            // The composition is disposed when the fragment's view lifecycle is destroyed, not
            // when the fragment itself is destroyed.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                SelfcareTheme {
                    // Each event type maps to exactly one handler: OpenAssistanceEvent goes
                    // through handleAssistanceAction, while the other two go to openLink and
                    // openLinkWithAction.
                    AssistanceHomeScreen { event ->
                        when (event) {
                            is AssistanceEvent.OpenAssistanceEvent -> handleAssistanceAction(event.assistance)
                            is AssistanceEvent.OpenViewEvent -> openLink(event.viewKey)
                            is AssistanceEvent.LinkEvent -> openLinkWithAction(event.link, event.label)
                        }
                    }

                }

            }

        }

        this.composeView = composeView

        return composeView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference stops the fragment from holding a view that has already been torn
        // down.
        composeView = null

        ScreenUtils.hideKeyboard(navigator)

    }

    override fun onBackPressed(): Boolean {
        val data: Bundle? = getNavigationData()
        // When the navigation data marks this back press as coming from the nav bar, false is
        // returned and no home navigation happens here.
        if (data != null && data.getBoolean("bundle.key.back.press.navbar")) {
            return false

        }

        if (navigator != null) {
            // The home id is built from the login of the currently selected line, so back lands on
            // that line's home.
            val home: String = PagerUrls.buildHomeLoginControllerViewId(app.controller.lineSelectionController.selectedLineCopy.login)
            navigator?.navigateToHome(home, null)

        }

        // True is returned even when the navigator is null and nothing was navigated.
        return true

    }

    override fun onViewCreated(view: View, s: Bundle?) {
        super.onViewCreated(view, s)

    }

    private fun handleAssistanceAction(assistanceRubriqueNode: AssistanceRubriqueNode) {
        // A node with a fiche id is opened as content, and an internal href wins over an external
        // one; a node that has both opens the in-app webview.
        if (assistanceRubriqueNode.hasIdFiche) {
            if (assistanceRubriqueNode.href != null) {
                val data: Bundle = Bundle()
                data.putSerializable(
                    "selfcare.webview.type",
                    "assistance"
                )
                data.putString("selfcare.webview.url", assistanceRubriqueNode.href)
                navigator.navigateToView("/webview", data)

            } else if (assistanceRubriqueNode.externalHref != null) {
                // The external URL is opened with a user action event carrying that URL and an
                // exit link event keyed by the fiche id.
                IntentLauncher.openUrlTrackedWithCallback(
                    app,
                    assistanceRubriqueNode.externalHref,
                    SimpleEvent(
                        "user_action",
                        "open_url",
                        assistanceRubriqueNode.externalHref
                    ),
                    ExitLinkEvent(assistanceRubriqueNode.idFiche, "Assistance")
                )

            }

            // A fiche node with neither href does nothing, but it still returns here, so it is
            // never opened as a rubric.
            return

        }

        // A node without a fiche id opens its subtree at /assistance/arbo/ plus its id; for
        // example, id 12 gives /assistance/arbo/12.
        navigator.navigateToView(
            "/assistance/arbo/" + assistanceRubriqueNode.id,
            AssistanceRubriquesFragment.Companion.createArguments(false)
        )

    }

}
