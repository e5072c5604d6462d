/*
 * Hosts the Compose FirstLoginScreen inside a modal fragment. It reads the "login" and "token"
 * strings that newBundle stores, shows the screen in a ComposeView, and on success clears the
 * login entries from the back stack before opening "/vinci/finalize" with that login and the
 * token. Back presses go through the activity's back dispatcher, where onCreate registers a
 * one-shot callback that falls back to ModalFragment's own back handling. The keyboard is hidden
 * whenever the fragment stops.
 */
package login3

import accounts.BundleUtils
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.BundleCompat
import androidx.fragment.app.FragmentManager
import androidx.activity.OnBackPressedCallback
import app.account.Screen
import app.resources.LayoutIds3
import app.resources.ResourceIds
import app.resources.ViewIds
import app.theme.AppTheme
import app.util2.ScreenUtils
import com.welvelia.android.selfcare.views.BaseFragment
import com.welvelia.android.selfcare.views.ModalFragment
import java.io.Serializable
import vinci.finalization.VinciFinalizationFragment

class FirstLoginFragment : ModalFragment() {

    override fun getMenu() = Screen.LIGNE_PERSO

    override fun getTitle(): String = navigator.getString(ResourceIds.first_login_title)

    override fun trackNavigation(viewId: String, data: Bundle) {
    }

    private var toolbar: Toolbar? = null

    /**
     * While any enabled callback is registered, including the one added in onCreate, the press is
     * sent to the dispatcher and reported as handled. Otherwise the parent's handling runs
     * directly.
     */
    override fun onBackPressed(): Boolean {
        if (activity?.onBackPressedDispatcher?.hasEnabledCallbacks() == true) {
            activity?.onBackPressedDispatcher?.onBackPressed()
            return true
        }
        return super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tied to this fragment as lifecycle owner, so the dispatcher drops it once the fragment
        // is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Disabled first, so this callback handles a single back press and later presses
                // skip it.
                isEnabled = false
                super@FirstLoginFragment.onBackPressed()
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return super.createModalLayout(inflater, container, savedInstanceState, LayoutIds3.fragment_first_login)
    }

    override fun onStop() {
        super.onStop()
        ScreenUtils.hideKeyboard(requireActivity())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar = view.findViewById(ViewIds.toolbar)
        toolbar?.setNavigationOnClickListener { onBackPressed() }

        // Both values are null when navigationData is null or lacks the key; the keys match those
        // written by newBundle.
        val firstLogin = navigationData?.let { BundleCompat.getSerializable(it, "login", String::class.java) }
        val token = navigationData?.let { BundleCompat.getSerializable(it, "token", String::class.java) }
        // The layout must contain compose_view, or the !! throws.
        val composeView = view.findViewById<ComposeView>(ViewIds.compose_view)!!
        // Disposes the composition when the view tree's lifecycle is destroyed, so it lives no
        // longer than this fragment's view.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        composeView.setContent {
            AppTheme.SelfcareTheme {
                // On success, popping "/login" inclusively removes that entry and everything above
                // it, so back from finalization cannot return to login. It is immediate, so the
                // stack is settled before the next navigation. The token comes from
                // navigationData, not from the screen.
                FirstLoginScreen(
                    firstLogin,
                    onSuccess = { login ->
                        navigator.supportFragmentManager.popBackStackImmediate("/login", FragmentManager.POP_BACK_STACK_INCLUSIVE)
                        navigator.navigateToView("/vinci/finalize", VinciFinalizationFragment.newArguments(login, token))
                    },
                    onLinkClicked = { screenPath: String, bundle: Bundle? ->
                        if (bundle == null) {
                            // A link without a bundle is opened by path alone; one with a bundle
                            // navigates to that screen with it.
                            openLink(screenPath)
                        } else {
                            navigator.navigateToView(screenPath, bundle)
                        }
                    }
                )
            }
        }
    }

    override fun loadContent() {
    }

    override fun getScreenPath(): String  = "/account/finalization"

    override fun getInitialData(): Bundle {
        // Records whether the fragment is shown modally under "b_modal".
        return BundleUtils.Builder(this)
            .putBoolean("b_modal", isModalMode())
            .getBundle()
    }

    companion object {
        private val LOG: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger(FirstLoginFragment::class.java)

        /**
         * The keys written here are the ones read back in onViewCreated, and either value may be
         * null.
         */
        fun newBundle(firstLogin: String?, token: String?) = Bundle().apply {
            putString("login", firstLogin)
            putString("token", token)
        }

        @JvmStatic
        fun newInstance(screenPath: String?, initialData: Bundle?, extra: Serializable?): FirstLoginFragment {
            val fragment = FirstLoginFragment()
            BaseFragment.applyArguments(fragment, screenPath, initialData, extra)
            return fragment
        }
    }
}
