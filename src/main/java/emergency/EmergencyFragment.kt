/*
 * Hosts the emergency screen as a modal fragment: onCreateView inflates a modal layout, and
 * onViewCreated fills its compose view with EmergencySurface inside the app theme. A boolean
 * argument flag selects the verify flow, which switches the title and makes the screen editable;
 * createVerifyArguments builds a bundle with that flag set to true. The companion exposes the
 * fragment's navigator, application, service locator and screen path to the composable helpers in
 * this package. loadContent reports a page event, and back presses go first to any enabled
 * dispatcher callbacks.
 */
package emergency

import accounts.BundleUtils
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import analytics.PageEvent
import app.account.Screen
import app.theme.AppTheme
import com.welvelia.android.selfcare.data.controller.ControllerRegistry
import com.welvelia.android.selfcare.views.BaseFragment
import com.welvelia.android.selfcare.views.ModalFragment
import app.resources.LayoutIds3
import app.resources.MainActivity
import app.resources.ResourceIds
import app.resources.SelfcareApplication
import app.resources.ViewIds
import java.io.Serializable

class EmergencyFragment : ModalFragment() {

    companion object Factory {
        private val LOG: org.slf4j.Logger =
            org.slf4j.LoggerFactory.getLogger(EmergencyFragment::class.java)

        /**
         * getTitle and onViewCreated read this same key with getBoolean, and they treat a missing
         * key as false.
         */
        fun createVerifyArguments(): Bundle {
            val bundle = Bundle()
            bundle.putSerializable("b.k.e.u.r", true)
            return bundle
        }

        @JvmStatic
        fun newInstance(navigationKey: String?, bundle: Bundle?, serializable: Serializable?): EmergencyFragment {
            val fragment = EmergencyFragment()
            BaseFragment.applyArguments(fragment, navigationKey, bundle, serializable)
            return fragment
        }

        /**
         * These accessors are internal so that helper classes in this package, such as
         * EmergencyContent, can reach the fragment's members.
         */
        internal fun navigatorOf(fragment: EmergencyFragment): MainActivity = fragment.navigator

        internal fun applicationOf(fragment: EmergencyFragment): SelfcareApplication = fragment.app

        internal fun controllerOf(fragment: EmergencyFragment): ControllerRegistry = fragment.serviceLocator

        internal fun screenPathOf(fragment: EmergencyFragment): String = fragment.screenPath
    }

    override fun getScreenPath(): String =
        "/rescue"

    /**
     * The bundle is built fresh on each call, from the current value of isModalMode.
     */
    override fun getInitialData(): Bundle =
        BundleUtils.Builder()
            .putBoolean("b_modal", isModalMode)
            .putSerializable("b_nav_univers", "Secours")
            .getBundle()

    override fun getMenu(): Screen =
        Screen.LIGNE_PERSO

    override fun getTitle(): String {
        val args: Bundle? = navigationData
        // Missing navigationData and a missing key both select the plain title. The !! throws if
        // getString returns null.
        return if (args?.getBoolean("b.k.e.u.r", false) ?: false) {
            navigator.getString(ResourceIds.rescue_verify_title)!!
        } else {
            navigator.getString(ResourceIds.rescue_title)!!
        }
    }

    override fun onBackPressed(): Boolean {
        val dispatcher = activity?.onBackPressedDispatcher
        // When an enabled callback exists, the dispatcher handles the press and true reports it as
        // consumed; otherwise the base class decides.
        return if (dispatcher?.hasEnabledCallbacks() == true) {
            activity?.onBackPressedDispatcher?.onBackPressed()
            true
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return createModalLayout(inflater, container, savedInstanceState, LayoutIds3.fragment_personal_info_secours)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Refresh depends on the navigation key, while the title and editability depend on the
     * argument flag.
     */
    override fun isRefreshEnabled(): Boolean? {
        return isNotVerify()
    }

    override fun loadContent() {
        app.controller
            .statisticsTracker
            .track(PageEvent("Accueil", "Secours"))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The flag is read once per view creation and captured by the composition below.
        val isVerifyFlow = navigationData?.getBoolean("b.k.e.u.r", false) ?: false

        val composeView = view.findViewById<ComposeView>(ViewIds.compose_view)!!.apply {
            // The composition is disposed when the view tree's lifecycle is destroyed, so it is
            // torn down with the fragment's view and set up again in the next onViewCreated.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        }

        composeView.setContent {
            AppTheme.SelfcareTheme {
                EmergencySurface(
                    fragment = this@EmergencyFragment,
                    isVerifyFlow = isVerifyFlow
                ).renderSurface()
            }
        }
    }

    protected fun isNotVerify(): Boolean =
        getNavigationKey() != "/rescue/verify"
}
