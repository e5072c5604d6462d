/*
 * Shows a modal password-reset screen whose content is drawn in Compose inside the fragment's view
 * layout. onViewCreated reads an optional login from the navigation data and holds three pieces of
 * Compose state (email-sent flag, email, partial email) that ResetPasswordScreen reads and writes.
 * ResetPasswordDisposable resets part of that state when the composition is disposed. Back presses
 * go through the activity's dispatcher first, where the callback registered in onCreate disables
 * itself and runs the ModalFragment back behaviour. sendResetRequest calls the password service on
 * the IO dispatcher and reports only failures, as a snackbar.
 */
package resetpassword

import accounts.BundleUtils
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.BundleCompat
import app.account.Screen
import app.resources.LayoutIds
import app.resources.ViewIds
import app.settings.DefaultSettings
import app.util2.ScreenUtils
import authent.theme.AuthentTheme
import com.dalrera.android.services.common.api.data.DataResult
import com.welvelia.android.selfcare.views.ModalFragment
import com.google.android.material.snackbar.Snackbar
import authent.login.AuthErrorMapper
import sdk.BaseWebService
import java.io.Serializable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class ResetPasswordFragment : ModalFragment() {

    /**
     * Assigned in onViewCreated; it stays null before then, or when the layout has no view with
     * that toolbar id.
     */
    var toolbar: Toolbar? = null
        private set

    override fun getMenu(): Screen = Screen.LIGNE_PERSO
    override fun getScreenPath(): String = "/account/reset_password"

    override fun loadContent() {}

    override fun getInitialData(): Bundle {
        return BundleUtils.Builder(this)
            .putSerializable("b_nav_univers", "MotDePasse")
            .putBoolean("b_modal", isModalMode)
            .getBundle()
    }

    override fun trackNavigation(viewId: String, data: Bundle) {
    }

    private fun onNavigationClick(v: View) {
        onBackPressed()
    }

    internal fun sendResetRequest(userId: String, value: String) {
        CoroutineScope(Dispatchers.IO).launch {
            when(val result = BaseWebService.instance.passwordService.setPasswordAfterReset(userId, value)) {
                is DataResult.Failure -> withContext(Dispatchers.Main) {
                    // If the view is gone by the time the service answers, the error is dropped
                    // and no snackbar is shown.
                    val root = view ?: return@withContext
                    Snackbar.make(root, AuthErrorMapper.mapPasswordError(result.error).resolve(requireContext()), Snackbar.LENGTH_LONG).show()
                }
                is DataResult.Success -> {
                    /* Do nothing */
                }
            }
        }
    }

    // Lets the activity's enabled back callbacks handle the event before the default behaviour
    override fun onBackPressed(): Boolean {
        // dispatcher.onBackPressed() returns Unit, so the let block, and its return true, runs
        // whenever the dispatcher had an enabled callback. For example, the first press reaches
        // the callback from onCreate and returns true; a later press finds it disabled and, if no
        // other callback is enabled, falls through to the super call.
        activity?.let { activity ->
            activity.onBackPressedDispatcher?.takeIf { dispatcher ->
                dispatcher.hasEnabledCallbacks()
            }?.onBackPressed()?.let {
                return true
            }
        }

        return super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with this fragment as lifecycle owner, so the dispatcher drops the callback
        // when the fragment is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Disabling first lets the next back press fall through to the default path
                // instead of returning here.
                isEnabled = false
                // Calls ModalFragment's implementation directly; calling the override would send
                // the press back into the dispatcher.
                super@ResetPasswordFragment.onBackPressed()
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return createModalLayout(inflater, container, savedInstanceState, LayoutIds.fragmentResetPassword)
    }

    override fun onStop() {
        super.onStop()

        // Keeps the soft keyboard from staying open once the screen is no longer visible.
        ScreenUtils.hideKeyboard(requireActivity())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbarView: Toolbar? = view.findViewById<Toolbar>(ViewIds.toolbar)
        this.toolbar = toolbarView

        toolbarView?.setNavigationOnClickListener { v -> onNavigationClick(v) }


        // login is null when there is no navigation data or it has no "login" entry; the state
        // below then starts from an empty email.
        val login = navigationData?.let { BundleCompat.getSerializable(it, "login", String::class.java) }

        // The layout must contain this view, or the non-null assertion throws.
        val composeView = view.findViewById<ComposeView>(ViewIds.composeView)!!

        // Ties the composition's disposal to the view tree's lifecycle, which is when the
        // DisposableEffect below runs dispose.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

        composeView.setContent {

            // remember keeps these values across recompositions but not across a new composition,
            // where they start again from these initial values.
            val isEmailSent = remember {
                mutableStateOf<Boolean>(false)
            }
            val email = remember {
                mutableStateOf<String>(login ?: "")
            }
            val partialEmail = remember {
                mutableStateOf<String>("")
            }

            // The Unit key means the effect is created once per composition and disposed only when
            // the composition leaves.
            DisposableEffect(Unit) {
                val disposable = ResetPasswordDisposable(this@ResetPasswordFragment, isEmailSent, email, partialEmail)

                disposable
            }

            AuthentTheme(
                config = DefaultSettings.getDefaultConfig()
            ) {
                Surface(
                    modifier = Modifier.fillMaxSize()
                ) {
                    ResetPasswordScreen(
                        login = login ?: "",
                        resetPasswordFragment = this@ResetPasswordFragment,
                        isEmailSent = isEmailSent,
                        email = email,
                        partialEmail = partialEmail
                    )
                }
            }
        }
    }

    companion object {
        private val LOG: Logger = LoggerFactory.getLogger(ResetPasswordFragment::class.java)

        /**
         * A null login is stored as a null value under "login".
         */
        fun createArguments(login: String?): Bundle {
            val args = Bundle()
            args.putString("login", login)
            return args
        }

        @JvmStatic
        fun newInstance(
            login: String?,
            initialData: Bundle?,
            navigationData: Serializable?
        ): ResetPasswordFragment {
            val fragment = ResetPasswordFragment()
            applyArguments(fragment, login, initialData, navigationData)
            return fragment
        }
    }
}

/**
 * What the reset-password screen undoes when it leaves the composition: the keyboard is hidden and
 * the "email sent" step is cleared, so the screen opens on its form again; the typed email stays.
 */
class ResetPasswordDisposable(
    private val fragment: ResetPasswordFragment,
    private val isEmailSent: MutableState<Boolean>,
    private val email: MutableState<String>,
    private val partialEmail: MutableState<String>,
) : DisposableEffectResult {

    override fun dispose() {
        fragment.activity?.let { ScreenUtils.hideKeyboard(it) }
        isEmailSent.value = false
        partialEmail.value = ""
    }
}
