package app.pillar.details

import accounts.BundleUtils
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material3.Surface
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import app.account.Screen
import app.brirenex.DeepLinkWebViewClient
import app.navigation2.TrackingListener
import app.navigation2.createError
import app.resources.LayoutIds
import app.resources.ResourceIds
import app.resources.ViewIds
import app.theme.AppTheme
import app.ui.components.ErrorViewData
import app.ui.components.SelfcareEmptyStateOrErrorContent
import com.welvelia.android.selfcare.views.BaseFragment
import design.theme.DesignTheme
import java.io.Serializable

/**
 * Displays the details of a pillar offer in a Compose UI.
 */
class PillarDetailsFragment : BaseFragment() {
    override fun getTitle(): String
        /**
         * Page title.
         */
        = requireContext().getString(ResourceIds.Pl)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View {
        // The view returned by super is ignored. This fragment's view is always the inflated
        // layout, which must contain the ComposeView that onViewCreated looks up.
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(LayoutIds.u0, container, false)
    }

    override fun loadContent() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Same key that newArguments writes. It is null when the navigation data lacks it, and the
        // error view is shown instead of the screen.
        val pillarCode = navigationData?.getString("b.k.p.c")

        view.findViewById<ComposeView>(ViewIds.B4)!!.apply {
            // Disposes the composition when the view tree's lifecycle is destroyed, so it follows
            // the fragment's view rather than window attach and detach.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AppTheme.SelfcareTheme {
                    Surface(color = DesignTheme.colors.surface) {
                        if (pillarCode != null) {
                            // Links carrying an action go through openLinkWithAction. Links
                            // carrying a bundle go through the navigator.
                            val listener = object : TrackingListener {
                                override fun onEvent(link: String, action: String?) {
                                    openLinkWithAction(link, action)
                                }

                                override fun onEventWithBundle(link: String, bundle: Bundle?) {
                                    navigator.navigateToView(link, bundle)
                                }
                            }
                            PillarDetailsScreen(
                                pillarCode = pillarCode,
                                navigator = listener,
                                webViewClient = DeepLinkWebViewClient.getInstance(app),
                            )
                        } else {
                            // No pillar code: show the error view instead
                            SelfcareEmptyStateOrErrorContent(ErrorViewData.createError())
                        }
                    }
                }
            }
        }
    }

    override fun getMenu(): Screen
        /**
         * Menu entry of this screen.
         */
        = Screen.LIGNE_OPTIONS

    override fun getScreenPath(): String
        /**
         * Path of this screen.
         */
        = "/offre/pilier"

    override fun getInitialData(): Bundle
        /**
         * Configures the bundle displayed on first launch.
         *
         * Hides the title, the bottom bar, the toolbar icons and the line
         * selector, and sets the "OffrePilier" navigation universe.
         */
        = BundleUtils.Builder(this)
            .removeKey("b_title")
            .putBoolean("b_bottom_bar_show", false)
            .putBoolean("b_toolbar_icons_show", false)
            .putBoolean("b_toolbar_line_selector_show", false)
            .putSerializable("b_nav_univers", "OffrePilier")
            .getBundle()

    companion object {
        private val LOGGER: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger(
            PillarDetailsFragment::class.java)

        /**
         * Creates a fragment [Bundle] carrying the pillar code.
         *
         * @param code the pillar code
         * @return a [Bundle] with the code set
         */
        fun newArguments(code: String): Bundle {
            val bundle = Bundle()
            // Must stay identical to the key read in onViewCreated, or the fragment shows the
            // error view.
            bundle.putString("b.k.p.c", code)
            return bundle
        }

        /**
         * Creates a new instance of this fragment with the given navigation parameters.
         *
         * @param navigationViewId the navigation view id
         * @param navigationData   the bundle arguments
         * @param serializable     an optional extra value, or null
         * @return the newly created fragment
         */
        fun newInstance(navigationViewId: String,
            navigationData: Bundle,
            serializable: Serializable?): PillarDetailsFragment {
            val fragment = PillarDetailsFragment()
            BaseFragment.applyArguments(fragment, navigationViewId, navigationData, serializable)
            return fragment
        }
    }
}
