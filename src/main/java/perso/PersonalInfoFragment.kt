/*
 * Shows the personal-information screen as Compose content inside a BaseFragment. onCreateView
 * maps the navigation key to the section the screen opens at, and routes the screen's events to
 * the navigator. getInitialData sets toolbar and bottom-bar visibility from feature flags, and
 * loadContent records a page event. Back navigation returns to the home of the selected line.
 */
package perso

import accounts.BundleUtils
import accounts.PagerUrls

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy

import app.account.Screen
import app.contact.ContactCategory
import app.jalveren.PersonalInfoScreen
import app.navigation2.TrackingListener
import app.resources.ResourceIds
import app.theme2.SelfcareTheme
import analytics.PageEvent

import com.welvelia.android.selfcare.views.BaseFragment

import java.io.Serializable

import flavor.FeatureFlags

class PersonalInfoFragment : BaseFragment() {

    override fun getMenu(): Screen {
        return Screen.LIGNE_PERSO
    }

    override fun getTitle(): String {
        return navigator.getString(ResourceIds.personal_info_title)
    }

    /**
     * Always returns true, reporting back as handled, even when navigator is null and nothing
     * navigates.
     */
    override fun onBackPressed(): Boolean {
        // The home path is built from the login of a copy of the selected line.
        navigator?.let { activity ->
            val path = PagerUrls.buildHomeLoginControllerViewId(serviceLocator.lineSelectionController.selectedLineCopy.login)
            activity.navigateToHome(path, null)
        }
        return true
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        val sectionAnalytics = navigationKey

        // "/perso/_facturation" opens at BILLING, "/perso/_contrat" opens at DOCUMENTS, and any
        // other key opens at CONTACT.
        val initialCategory = when (sectionAnalytics) {
            "/perso/_facturation" -> ContactCategory.BILLING
            "/perso/_contrat" -> ContactCategory.DOCUMENTS
            else -> ContactCategory.CONTACT
        }

        return ComposeView(requireContext()).apply {
            // The composition is disposed when the view tree's lifecycle is destroyed, so it
            // follows the fragment's view rather than the fragment itself.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

            setContent {
                SelfcareTheme {
                    // Privacy actions go straight to the navigator, and tracking events go through
                    // the listener below.
                    PersonalInfoScreen(
                        anchor = initialCategory,
                        navigator = object: TrackingListener {
                            // Links with an action go through openLinkWithAction, while links with
                            // extras go straight to navigateToView.
                            override fun onEvent(link: String, action: String?) {
                                openLinkWithAction(link, action)
                            }

                            override fun onEventWithBundle(link: String, extras: Bundle?) {
                                navigator.navigateToView(link, extras)
                            }
                        },
                        privacyActionListener = navigator
                    )
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getInitialData(): Bundle? {
        // The hidden flag is checked first, so if both flags are set the bars are hidden. With
        // neither flag set, no initial data is given.
        return when {
            FeatureFlags.isNavigationHidden() -> {
                BundleUtils.Builder(this)
                    .putBoolean("b_bottom_bar_show", false)
                    .putBoolean("b_toolbar_icons_show", false)
                    .putSerializable("b_nav_univers", "InfosPerso")
                    .bundle
            }

            FeatureFlags.isNavigationShown() -> {
                BundleUtils.Builder(this)
                    .putBoolean("b_bottom_bar_show", true)
                    .putBoolean("b_toolbar_icons_show", true)
                    .putSerializable("b_nav_univers", "InfosPerso")
                    .bundle
            }

            else -> null
        }
    }

    override fun loadContent() {
        // Records the InfosPerso page under Accueil when content loads.
        serviceLocator.statisticsTracker.track(PageEvent("Accueil", "InfosPerso"))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    companion object {
        /**
         * JvmStatic lets Java callers use PersonalInfoFragment.newInstance. The arguments are
         * attached through applyArguments before the fragment is returned.
         */
        @JvmStatic
        fun newInstance(path: String?, initialData: Bundle?, callback: Serializable?): PersonalInfoFragment {
            val fragment = PersonalInfoFragment()
            applyArguments(fragment, path, initialData, callback)
            return fragment
        }

        private val LOG = org.slf4j.LoggerFactory.getLogger(PersonalInfoFragment::class.java)
    }

    override fun getScreenPath(): String {
        // The "/perso/_facturation" and "/perso/_contrat" keys matched in onCreateView share this
        // prefix.
        return "/perso"
    }
}
