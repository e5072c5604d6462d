/*
 * Hosts the offer tabs screen: the fragment inflates a layout, fills its Compose view with tabs
 * driven by OfferViewModel's state, and sends tab events back to the fragment's URL handling and
 * navigator. Back presses go through a dispatcher callback registered in onCreate, which asks
 * handleBackNavigation whether to open the home view for the selected line's login. When that
 * declines, the callback disables itself and replays the press so the next handler runs. The
 * overridden onBackPressed forwards to the same dispatcher while any callback is enabled, so both
 * back paths reach that logic.
 */
package ui.offer

import accounts.BundleUtils
import accounts.PagerUrls
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.account.Screen
import app.navigation2.TrackingListener
import app.resources.LayoutIds3
import app.resources.ViewIds
import app.theme.AppTheme
import com.welvelia.android.selfcare.views.BaseFragment
import java.io.Serializable
import org.slf4j.LoggerFactory

/** Fragment for the offers */
class OfferFragment : BaseFragment() {

    companion object {
        private val LOG = LoggerFactory.getLogger(OfferFragment::class.java)

        @JvmStatic
        fun create(
            deepLink: String?,
            initialData: Bundle?,
            sharedData: Serializable?,
        ): OfferFragment {
            val fragment = OfferFragment()
            // Null deep link or data values are passed through to applyArguments unchanged, before
            // the instance is returned.
            applyArguments(fragment, deepLink, initialData, sharedData)
            return fragment
        }
    }

    /**
     * Also serves as the fallback tab id in onViewCreated when navigationKey is null.
     */
    override fun getScreenPath(): String = "/tab/offre_equip_service"

    override fun getMenu(): Screen = Screen.LIGNE_OPTIONS

    /**
     * The tabs come from the Compose view's view model, so nothing is loaded here.
     */
    override fun loadContent() {
        // Do nothing
    }

    override fun getInitialData(): Bundle {
        return BundleUtils.Builder(this)
            .putBoolean("b_bottom_bar_show", true)
            .putBoolean("b_toolbar_icons_show", true)
            .putBoolean("b_toolbar_line_selector_show", true)
            .getBundle()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Using this fragment as the owner ties the callback to its lifecycle, so it is removed
        // when the fragment is destroyed; with no activity, no callback is added.
        activity?.onBackPressedDispatcher?.run {
            addCallback(
                this@OfferFragment,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        // Disabling first lets the replayed press reach the next enabled callback
                        // or the activity's default, instead of coming back here in a loop.
                        if (!handleBackNavigation()) {
                            isEnabled = false
                            activity?.onBackPressed()
                        }
                    }
                }
            )
        }
    }

    override fun onBackPressed(): Boolean {
        activity?.onBackPressedDispatcher?.run {
            // When no callback is enabled, for example after this fragment's callback has disabled
            // itself, the base implementation decides.
            if (hasEnabledCallbacks()) {
                activity?.onBackPressedDispatcher?.onBackPressed()
                return true
            }
        }
        return super.onBackPressed()
    }

    // Goes back to the home login screen unless the back press is left to the navigation bar
    fun handleBackNavigation(): Boolean {
        // Only a true navbar flag returns false and leaves the press to the caller; a missing
        // bundle or flag falls through to navigation.
        navigationData?.let { bundle ->
            if (bundle.getBoolean("bundle.key.back.press.navbar")) return false
        }
        // Returns true even when navigator is null, so the press still counts as consumed.
        navigator?.navigateToHome(PagerUrls.buildHomeLoginControllerViewId(serviceLocator.lineSelectionController.selectedLineCopy.login), null)
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(LayoutIds3.fragment_offer2, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // navigationKey picks the initially selected tab; a null key selects
        // /tab/offre_equip_service.
        val tabId = navigationKey ?: "/tab/offre_equip_service"
        val offerTabsComposeView : ComposeView = view.findViewById<ComposeView>(ViewIds.offer_tabs_compose)!!
        // The composition is disposed with the view tree's lifecycle, which follows the fragment's
        // view rather than the fragment itself.
        offerTabsComposeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        offerTabsComposeView.setContent {
            // The view model comes from the composition's ViewModelStoreOwner and is built by
            // OfferViewModel.factory; state is collected only while the lifecycle is at least
            // STARTED.
            val uiState = viewModel<OfferViewModel>(factory = OfferViewModel.factory).uiState.collectAsStateWithLifecycle()
            AppTheme.SelfcareTheme {
                OfferTabsContent(
                    uiState = uiState,
                    listener = object : TrackingListener {
                        override fun onEvent(link: String, jsonData: String?) {
                            // Link events carrying JSON go through the fragment's URL handling,
                            // while bundle events below go straight to the navigator.
                            handleUrl(link, jsonData, null, null, true)
                        }

                        override fun onEventWithBundle(link: String, navigationData: Bundle?) {
                            navigator.navigateToView(link, navigationData)
                        }
                    },
                    selectedTabId = tabId,
                )
            }
        }
    }
}
