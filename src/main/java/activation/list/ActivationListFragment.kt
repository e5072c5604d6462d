/*
 * Hosts the activation order list as a Compose screen inside a fragment and sets its title, menu
 * entry, screen path and the bundle flags that control the bottom bar and toolbar icons. Back
 * presses go through an OnBackPressedCallback tied to the view lifecycle, which asks handleBack
 * whether to return to the home screen for the selected line. Clicks in the Compose screen come
 * back through a TrackingListener and are turned into link or navigator calls. A screen view sends
 * a custom "view" event and then, through loadContent, a page event.
 */
package activation.list

import accounts.BundleUtils
import accounts.PagerUrls
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import app.account.Screen
import brand.Brand
import app.config2.UiConstants
import app.navigation2.TrackingListener
import app.resources.ResourceIds
import app.theme2.SelfcareTheme
import analytics.PageEvent
import com.welvelia.android.selfcare.data.controller.StatisticsTracker
import com.welvelia.android.selfcare.views.BaseFragment
import java.io.Serializable
import org.slf4j.LoggerFactory

class ActivationListFragment : BaseFragment() {

  override fun getTitle(): String
    = navigator.getString(ResourceIds.activation_list_title)
  override fun getMenu(): Screen
    = Screen.LIGNE_ACTIVATION
  override fun getScreenPath(): String
    = "/activation"
  override fun getInitialData(): Bundle
    {
      // isRead is true for SFR_MON_COMPTE, for any scheme other than RED_ET_MOI, and on the
      // "/activation/offre" key. Under RED_ET_MOI on "/activation", it is false, so the bottom bar
      // and toolbar icons are shown.
      val isRead = UiConstants.colorScheme == Brand.SFR_MON_COMPTE || UiConstants.colorScheme != Brand.RED_ET_MOI || "/activation/offre" == navigationKey

      return BundleUtils.Builder(this)
        .putBoolean("b_bottom_bar_show", !isRead)
        .putBoolean("b_toolbar_icons_show", !isRead)
        .putString("b_nav_univers", "MaBox")
        .getBundle()
    }

  override fun loadContent() {
    serviceLocator.statisticsTracker.track(PageEvent("Accueil", "ActivationHistorique"))
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    super.onCreateView(inflater, container, savedInstanceState)
    // The callback is bound to viewLifecycleOwner, so it is removed when the view is destroyed. It
    // turns itself off before calling activity.onBackPressed, so the dispatcher does not send that
    // press back into this same callback.
    activity?.onBackPressedDispatcher?.addCallback(
      viewLifecycleOwner,
      object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
          if (!handleBack()) {
            isEnabled = false
            activity?.onBackPressed()
          }
        }
      },
    )
    return ComposeView(requireContext()).apply {
      // The composition is disposed together with the fragment's view tree rather than when the
      // ComposeView is detached.
      setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
      setContent {
        SelfcareTheme {
          // Plain link events go through openLinkWithAction with their optional action. Events
          // that carry a bundle go straight to the navigator.
          ActivationListScreen(object : TrackingListener {
            override fun onEvent(link: String, action: String?) {
              openLinkWithAction(link, action)
            }

            override fun onEventWithBundle(link: String, bundle: Bundle?) {
              navigator.navigateToView(link, bundle)
            }
          })
        }
      }
    }
  }

  /**
   * Each screen view is tracked twice: this formatted-path event, then the PageEvent sent by
   * loadContent.
   */
  override fun trackScreenView() {
    serviceLocator.statisticsTracker.sendCustomEvent(
      "view",
      StatisticsTracker.formatPath("/activation/list"),
      null,
    )
    loadContent()
  }

  /**
   * Any enabled callback, including the one registered in onCreateView, takes the press and it
   * counts as handled. handleBack is used only when no callback is enabled.
   */
  override fun onBackPressed(): Boolean {
    if (activity?.onBackPressedDispatcher?.hasEnabledCallbacks() == true) {
      activity?.onBackPressedDispatcher?.onBackPressed()
      return true
    }
    return handleBack()
  }

  // Returns true when the back press was handled by going back to the home screen.
  fun handleBack(): Boolean {
    // A back press flagged in the navigation data as coming from the nav bar is left to the
    // default handling.
    if (navigationData?.getBoolean("bundle.key.back.press.navbar") == true) {
      return false
    }

    // Outside the offer path, back leads to the home screen for the selected line's login. On
    // "/activation/offre" it returns false, so the normal back behaviour runs.
    if ("/activation/offre" != navigationKey) {
      val url = PagerUrls.buildHomeLoginControllerViewId(serviceLocator.lineSelectionController.selectedLineCopy.login)
      navigator?.navigateToHome(url, null)
      return true
    }
    return false
  }

  companion object {
    private val LOG = LoggerFactory.getLogger(ActivationListFragment::class.java)

    fun newInstance(path: String?, data: Bundle?, previewImageUrl: Serializable?): ActivationListFragment {
      return ActivationListFragment().apply {
        BaseFragment.applyArguments(this, path, data, previewImageUrl)
      }
    }
  }
}
