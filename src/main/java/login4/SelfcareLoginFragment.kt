/*
 * Shows the login screen as a modal: `onCreateView` first reads the navigation arguments into the
 * nullable fields, then `onViewCreated` builds a `LoginSessionRepository` from stored lines and
 * hosts Compose content inside nested themes. `readArguments` may also stage a pending query, URI
 * and bundle on the navigator for after login, and it picks a message that the form shows. Each
 * user action from `UserLoginScreen` is routed to a private method that launches navigation on the
 * main dispatcher. Leaving through `onBackPressed` clears the staged navigator data unless an
 * activity back callback takes the press first.
 */
package login4

import accounts.BundleUtils
import accounts.PagerUrls
import accounts.hasDiagPath
import app.catalog.ActivationParams
import analytics.PageEvent
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.os.BundleCompat
import authent.theme.AuthentTheme
import authent.theme.UserLoginTheme
import common.ScaffoldAction
import common.ScaffoldCallback
import brandstrings.SelfcareStringFactory
import com.dalrera.android.services.authent.ui.login.UserLoginScreen
import com.welvelia.android.selfcare.views.BaseFragment
import com.welvelia.android.selfcare.views.ModalFragment
import app.activation4.DeepLink
import app.theme2.SelfcareTheme
import app.theme.Spacing
import flavor.FeatureFlags
import welbevia.InAppMessages
import welbevia.ui.WelbeViaTheme
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.settings.DefaultSettings
import app.account.Screen
import resetpassword.ResetPasswordFragment
import selfcare.R
import app.appointment.slot.UiText
import app.util2.ScreenUtils
import app.util2.TextHelper
import vinci.finalization.VinciFinalizationFragment
import java.io.Serializable

class SelfcareLoginFragment : ModalFragment() {


    /**
     * `readArguments` replaces a missing login with an empty string, so after it runs this is
     * never null.
     */
    private var login: String? = null

    /**
     * These nullable flags are set to false by `readArguments` when the key is absent, and every
     * read compares with `== true`, so null and false behave the same.
     */
    private var sessionExpired: Boolean? = null
    private var emailSent: Boolean? = null
    private var cpEnabled: Boolean? = null

    /**
     * Set to true only when a deeplink argument exists or the navigator already holds a pending
     * URI. Nothing here resets it to false.
     */
    private var activationDeeplink: Boolean? = null

    /**
     * Read only when `activationDeeplink` is true. It then becomes both the help label and the
     * error text of the form.
     */
    private var pendingMessage: UiText? = null

    /**
     * Null when neither brand flag holds. `onViewCreated` and `submitLogin` dereference it with
     * `!!`, so both require one of the two brands.
     */
    private val stringProvider = when {
        FeatureFlags.isPrimaryBrand() -> SelfcareStringFactory.primary()
        FeatureFlags.isSecondaryBrand() -> SelfcareStringFactory.secondary()
        else -> null
    }

    // region Factory
    companion object Factory {
        /**
         * Short bundle keys that `createArguments` and `createAccountArguments` write and
         * `readArguments` reads back. Renaming one side alone would drop that value.
         */
        private const val ARG_LOGIN = "lf_kbs_l"
        private const val ARG_SESSION_EXPIRED = "lf_kbs_es"
        private const val ARG_EMAIL_DEFINITION_SENT = "lf_kbs_eds"
        private const val ARG_CP = "lf_kbs_cp"

        private const val ARG_ACTIVATION_PARAMS = "lf_kbs_ap"
        private const val ARG_ACTIVATION_DEEPLINK = "lf_kbs_ad"

        private val log = org.slf4j.LoggerFactory.getLogger(SelfcareLoginFragment::class.java)

        /**
         * A null login is stored as is and later read back as an empty string. The three flags are
         * always written, so `getBoolean` finds them.
         */
        fun createArguments(login: String?, sessionExpired: Boolean = false, cp: Boolean = false, emailDefinitionSent: Boolean = false): Bundle {
            return Bundle().apply {
                putString(ARG_LOGIN, login)
                putBoolean(ARG_SESSION_EXPIRED, sessionExpired)
                putBoolean(ARG_CP, cp)
                putBoolean(ARG_EMAIL_DEFINITION_SENT, emailDefinitionSent)
            }
        }

        /**
         * Always passes `cp = false`. The two serializables may be null. `readArguments` stages
         * the activation timeline only when both are non-null.
         */
        fun createAccountArguments(login: String?, sessionExpired: Boolean, emailDefinitionSent: Boolean, activationParams: ActivationParams?, activationDeeplink: DeepLink?): Bundle {
            return createArguments(login, sessionExpired, false, emailDefinitionSent).apply {
                putSerializable(ARG_ACTIVATION_PARAMS, activationParams)
                putSerializable(ARG_ACTIVATION_DEEPLINK, activationDeeplink)
            }
        }

        fun newInstance(navigationViewId: String, bundle: Bundle?, memoryBundle: Serializable?): SelfcareLoginFragment {
            return SelfcareLoginFragment().apply {
                BaseFragment.applyArguments(this, navigationViewId, bundle, memoryBundle)
            }
        }
    }
    // endregion

    // region Lifecycle

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    /**
     * When an enabled activity callback exists, the press is forwarded and true is returned before
     * the pending navigator data is cleared, so that data survives in that case.
     */
    override fun onBackPressed(): Boolean {
        // Let the activity's enabled back callbacks handle it first
        val backPressedDispatcher = activity?.onBackPressedDispatcher
        if (backPressedDispatcher?.hasEnabledCallbacks() == true) {
            activity?.onBackPressedDispatcher?.onBackPressed()
            return true
        }


        // Clear pending navigation data anyway if the user goes back
        navigator?.apply {
            pendingQuery = null
            pendingBundle = null
            pendingUri = null
        }
        return super.onBackPressed()
    }

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View {
            // Must run before `onViewCreated`, because the repository built there and the
            // composables read the fields set here.
            readArguments(navigationData)

            // Create fragment layout
            return super.createModalLayout(
                inflater,
                container,
                savedInstanceState,
                R.layout.fragment_login
            )
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Chooses the saved lines by the two flags. Both true gives settings lines followed by
        // session repository lines, one true gives only its source, and neither gives an empty
        // list.
        val apps = if ( sessionExpired == true && emailSent == true){
            val sessions = settings.loadLines()
            sessions.toList() + app.sessionRepository.loadLines().toList()
        }else if ( sessionExpired == true ) {
            settings.loadLines().toList()
        } else if ( emailSent == true ) {
            app.sessionRepository.loadLines().toList()
        } else {
            emptyList()
        }

        // The label comes from the brand string provider, and the flags are passed as plain
        // booleans with null mapped to false.
        val repository = LoginSessionRepository(getString(stringProvider!!.labelRes()), sessionExpired == true, emailSent == true, apps)
        val composeView = view.findViewById<ComposeView>(R.id.login_compose_view)
        composeView?.apply {
            // Ties disposal of the composition to the destruction of the view tree lifecycle, so
            // each recreated view gets a fresh composition and repository.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                // This scope belongs to the composition, so the coroutines the callbacks launch
                // are cancelled when the composition is disposed.
                val scope = rememberCoroutineScope()
                SelfcareTheme {
                    LoginRootContent(repository, scope)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after the view is gone. `requireActivity` throws if the fragment is no longer
        // attached, but `onDestroyView` precedes `onDetach`.
        ScreenUtils.hideKeyboard(requireActivity())
    }

    override fun onDetach() {
        super.onDetach()
    }

    // endregion

    //  region Info
    override fun getScreenPath(): String {
        return "/login"
    }

    override fun getMenu(): Screen? {
        return Screen.LOGIN
    }

    /**
     * Tags the screen with the "Login" universe and records whether it is shown in modal mode.
     */
    override fun getInitialData(): Bundle {
        return BundleUtils.Builder(this).
        putSerializable("b_nav_univers", "Login").
        putBoolean("b_modal", isModalMode()).getBundle()
    }

    override fun getTitle(): String? {
        return navigator.getString(R.string.login_title)
    }

    override fun loadContent() {
        // Sends the page event each time content is loaded.
        this.app.track(PageEvent("Accueil", "Login"))
    }

    protected open fun isLoginOnly(): Boolean {
        // Default behavior unless specified
        return false
    }

    fun isLoginOnlyScreen(): Boolean? {
        return isLoginOnly()
    }

    // endregion

    @Composable
    private fun LoginRootContent(
        repository: LoginSessionRepository,
        scope: kotlinx.coroutines.CoroutineScope
    ) {
        // The primary brand forces dark colours whatever the system setting is. For example, a
        // secondary brand on a light system uses `background`.
        val isDarkTheme = if (FeatureFlags.isPrimaryBrand()) true else isSystemInDarkTheme()
        val rootBackground = if (isDarkTheme) {
            MaterialTheme.colorScheme.surface
        } else {
            MaterialTheme.colorScheme.background
        }
        // The colours are read before `AuthentTheme` and `UserLoginTheme` are entered, so they
        // come from the scheme that encloses this function, not from those inner themes.
        androidx.compose.material3.Surface(
            modifier = androidx.compose.ui.Modifier.fillMaxSize(),
            color = rootBackground,
            contentColor = MaterialTheme.colorScheme.onSurface
        ) {
            LoginThemeContent(repository = repository, scope = scope)
        }
    }

    @Composable
    private fun LoginThemeContent(
        repository: LoginSessionRepository,
        scope: kotlinx.coroutines.CoroutineScope
    ) {
        // Adds the authentication theme with the default config between the root surface and the
        // login theme.
        AuthentTheme(config = DefaultSettings.getDefaultConfig()) {
            LoginSurfaceContent(repository = repository, scope = scope)
        }
    }

    @Composable
    private fun LoginSurfaceContent(
        repository: LoginSessionRepository,
        scope: kotlinx.coroutines.CoroutineScope
    ) {
        // This profile follows the same dark decision as the root background, so the primary
        // flavor always uses the dark profile.
        val colorProfile =
            if (FeatureFlags.isPrimaryBrand() || isSystemInDarkTheme()) DefaultSettings.getSecondaryProfile() else DefaultSettings.getPrimaryProfile()
        // The dark case maps to the secondary profile and the light case to the primary profile,
        // using the same dark test as `LoginRootContent`.
        UserLoginTheme(
            layout = DefaultSettings.getDefaultLayout(),
            location = DefaultSettings.getDefaultLocation(),
            colorProfile = colorProfile
        ) {
            LoginFormContent(repository = repository, scope = scope)
        }
    }

    @Composable
    private fun LoginFormContent(
        repository: LoginSessionRepository,
        scope: kotlinx.coroutines.CoroutineScope
    ) {
        // Read at this innermost theme level and converted to an ARGB int, because the toolbar
        // drawable tint takes a plain colour int.
        val headerTint = MaterialTheme.colorScheme.onBackground.toArgb()
        Column {
            WelbeViaTheme {
                // The top message area uses true, the bottom one uses false with animated
                // transitions, and both use the same "/login" path that `getScreenPath` returns.
                InAppMessages(true, "/login", navigator.inAppMessageState)
            }
            // The weight gives the login box all the height left between the two message areas.
            Box(modifier = Modifier.weight(1f)) {
                // With a deeplink, the label is the pending message, or
                // `signin_namespace_forget_login` if that is null. Without one, it is `af_help`
                // formatted with "RED" twice.
                val helpLabelMaybe: String? = if (activationDeeplink == true) {
                    pendingMessage?.resolve(requireContext())
                } else {
                    stringResource(R.string.af_help, "RED", "RED")
                }
                // Only the deeplink case sets an error message, and then it is the same text as
                // the help label.
                val deeplinkMessageMaybe: String? = if (activationDeeplink == true) {
                    pendingMessage?.resolve(requireContext())
                } else {
                    null
                }
                val headerActions = ToolbarActionHandler(headerTint)
                // Arguments are positional here, so their order must match `UserLoginScreen`. The
                // third one is true unless the cp flag was passed.
                UserLoginScreen(
                    "RED",
                    login,
                    cpEnabled != true,
                    repository,
                    { login, token -> submitLogin(scope, login, token) },
                    { openHelpPage(scope) },
                    { openForgotPassword(scope) },
                    { openResetPassword(it) },
                    { login, code -> submitVerificationCode(scope, login, code) },
                    { openHelpHome(scope) },
                    headerActions,
                    logo = {
                        LoginHeader()
                    },
                    loginHelpLabel = helpLabelMaybe ?: stringResource(R.string.signin_namespace_forget_login),
                    errorMessage = deeplinkMessageMaybe
                )
            }
            WelbeViaTheme {
                InAppMessages(
                    false,
                    "/login",
                    navigator.inAppMessageState,
                    enterTransition = expandVertically(tween(delayMillis = 0)),
                    exitTransition = shrinkVertically(tween(delayMillis = 150)) + fadeOut(tween(delayMillis = 100))
                )
            }
        }
    }

    /**
     * Runs on the main dispatcher within the composition scope and passes the brand label along
     * with the login and token.
     */
    private fun submitLogin(
        scope: kotlinx.coroutines.CoroutineScope,
        login: String,
        token: String
    ) {
        scope.launch(Dispatchers.Main) {
            navigator.loginWithToken(login, getString(stringProvider!!.labelRes()), token)
        }
    }

    private fun openHelpHome(scope: kotlinx.coroutines.CoroutineScope) {
        scope.launch(Dispatchers.Main) {
            navigator.navigateToView("/help/home", null)
        }
    }

    private fun openHelpPage(scope: kotlinx.coroutines.CoroutineScope) {
        scope.launch(Dispatchers.Main) {
            navigator.navigateToView("/login/help", LoginHelpFragment.createArgs(R.array.login_help_rows))
        }
    }

    private fun openForgotPassword(scope: kotlinx.coroutines.CoroutineScope) {
        scope.launch(Dispatchers.Main) {
            openLinkForgotPassword()
        }
    }

    private fun openLinkForgotPassword() {
        // Each brand opens its own fixed link through the inherited `openLink`.
        openLink(if (FeatureFlags.isPrimaryBrand()) "https://links.example/primary-forgot-id" else "https://links.example/secondary-forgot-id")
    }

    /**
     * Unlike the other handlers, this navigates directly on the calling thread without launching a
     * coroutine.
     */
    private fun openResetPassword(login: String) {
        navigator.navigateToView(
            "/account/reset_password",
            ResetPasswordFragment.createArguments(login)
        )
    }

    /**
     * Only the login reaches the finalization arguments. The second argument is always null.
     */
    private fun submitVerificationCode(
        scope: kotlinx.coroutines.CoroutineScope,
        login: String,
        code: String
    ) {
        scope.launch(Dispatchers.Main) {
            navigator.navigateToView(
                "/vinci/finalize",
                VinciFinalizationFragment.newArguments(login, null)
            )
        }
    }

    // region Read arguments
    private fun readArguments(args: Bundle?) {
        // Every field gets a concrete value here, even when `args` is null.
        login = args?.getString(ARG_LOGIN) ?: ""
        sessionExpired = args?.getBoolean(ARG_SESSION_EXPIRED) ?: false
        emailSent = args?.getBoolean(ARG_EMAIL_DEFINITION_SENT) ?: false
        cpEnabled = args?.getBoolean(ARG_CP) ?: false

        // Retrieve account loading arguments
        val activationParams: ActivationParams? = args?.let { BundleCompat.getSerializable(it, ARG_ACTIVATION_PARAMS, ActivationParams::class.java) }
        val activationDeeplink = args?.let { BundleCompat.getSerializable(it, ARG_ACTIVATION_DEEPLINK, DeepLink::class.java) }

        // A deeplink without activation params still marks this as a deeplink, but then control
        // falls through to the pending URI branch.
        if (activationDeeplink != null) {
            this.activationDeeplink = true
        }
        // With both values present, the same path goes into both the query and the URI. For
        // example, refCmd "123" gives "/activation/timeline/123", and the bundle carries both
        // objects under their own keys.
        if (activationParams != null && activationDeeplink != null) {
            val activationArgs = Bundle()
            activationArgs.putSerializable("activation_params", activationParams)
            activationArgs.putSerializable("KEY_ACTIVATION_DEEPLINK", activationDeeplink)
            navigator.pendingQuery = "/activation/timeline/" + activationParams.refCmd
            navigator.pendingUri = Uri.parse("/activation/timeline/" + activationParams.refCmd)
            navigator.pendingBundle = activationArgs
            pendingMessage = UiText.ResourceString(R.string.activation_login_message)
        } else if (navigator.pendingUri != null) {
            val pendingUri = navigator.pendingUri
            pendingUri?.let {
                navigator.closeDrawer()
                this.activationDeeplink = true
                val identity = PagerUrls.getQueryParameterValue(it, "_identity")
                val line = PagerUrls.getQueryParameterValue(it, "line")
                // The line parameter is reformatted and becomes the format argument of
                // `login_line_message`.
                val formatedLine = line?.let { l -> TextHelper.spaceEveryTwoChars(l) }
                val crmId = PagerUrls.getQueryParameterValue(it, "crmId")

                // Because `login` is non-null by now, any `_identity` value wins. A URI that has
                // only line and crmId shows the line message.
                if (identity != null && login != null) {
                    pendingMessage = UiText.ResourceString(R.string.login_identity_message)
                } else if (formatedLine != null) {
                    pendingMessage = UiText.ResourceString(R.string.login_line_message, formatedLine)
                } else if (it.hasDiagPath()) {
                    pendingMessage = UiText.ResourceString(R.string.login_diag_message)
                } else if (crmId != null) {
                    pendingMessage = UiText.ResourceString(R.string.login_crm_message)
                } else {
                    // Clears any earlier message when the URI carries none of the recognised
                    // parameters.
                    this.pendingMessage = null
                }
            }
        }
    }
    // endregion

    @Composable
    private fun LoginHeader() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = Spacing.spacing15),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The padding is applied after `size`, so the top spacing sits inside the 90dp box and
            // shrinks the drawn image instead of enlarging it.
            Image(
                painter = painterResource(id = R.drawable.connect24_vinci_spirale_bleue),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .size(90.dp)
                    .padding(top = Spacing.spacing14)

            )
        }
    }

    /**
     * Both actions tint the icon with `headerTint` and route clicks to `onBackPressed`, so the
     * toolbar button follows the same callback and clearing logic as the system back press. Only
     * the icon differs.
     */
    private inner class ToolbarActionHandler(@ColorInt private val headerTint: Int) :
        ScaffoldCallback {
        override fun setAction(action: ScaffoldAction) {
            when (action) {
                ScaffoldAction.BACK -> {
                    toolbar?.setNavigationIcon(R.drawable.ic_back)
                    toolbar?.getNavigationIcon()?.setTint(headerTint)
                    toolbar?.setNavigationOnClickListener { onBackPressed() }
                }

                ScaffoldAction.CLOSE -> {
                    toolbar?.setNavigationIcon(R.drawable.ic_close)
                    toolbar?.getNavigationIcon()?.setTint(headerTint)
                    toolbar?.setNavigationOnClickListener { onBackPressed() }
                }
            }
        }

        /**
         * Ignores the state, so the toolbar title is never changed here.
         */
        override fun setTitle(state: Int) {
        }
    }
}
