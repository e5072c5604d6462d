/*
 * Runs a multi-step account transformation inside a modal fragment whose screens are drawn with
 * Jetpack Compose. The view model emits NavigationEvent values on actionFlow, and
 * NavigationEventCollector turns each one into a NavHost navigation between the welcome sheet, the
 * phone and mail entry screens, their OTP graphs, confirmation and error. Two remembered states
 * are shared across the graph: isSheetVisible and the one-shot back request isModalUseCase. System
 * back and sheet dismissal set the request, and a keyed effect then pops one step or hides the
 * sheet. Confirmation data travels inside its route as JSON through LoginModelNavType, and
 * finishing calls completeTransformation, which closes the fragment.
 */
package vinci.login

import accounts.BundleUtils
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.toRoute
import app.core.CoreDataServiceInjector
import app.meltatia.MeltatiaMailUpdateScreen
import common.ScaffoldAction
import common.ScaffoldCallback
import confirmation.VinciTransformationAccountConfirmationScreen
import otp.OtpResult
import otp.otpNavGraph
import transformation.welcome.VinciTransformationWelcomeScreen
import kotlin.reflect.typeOf
import app.navigation2.createError
import app.resources.LayoutIds3
import app.resources.ResourceIds
import app.resources.ViewIds
import app.settings.DefaultSettings
import app.theme.AppTheme
import app.ui.components.ErrorViewData
import app.appointment.state.ErrorView
import authent.theme.AuthentTheme
import com.dalrera.android.services.common.api.data.DataError
import com.dalrera.android.services.common.api.data.DataResult
import sdk.BaseWebService
import com.welvelia.android.selfcare.views.BaseFragment
import com.welvelia.android.selfcare.views.ModalFragment
import com.welvelia.android.selfcare.views.vinci.transformation.VinciTransformLoginModel
import com.welvelia.android.selfcare.views.vinci.transformation.model.VinciAccountTransformationRoute
import java.io.Serializable
import kotlin.system.exitProcess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import navigation.NavigationEvent
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json

/**
 * Fragment whose view comes from the modal layout and contains a ComposeView. All of its screens
 * are set on that view in onViewCreated.
 */
class VinciAccountTransformationFragment : ModalFragment() {

    override fun getTitle(): String = getString(ResourceIds.vinci_account_transformation_title)

    override fun getScreenPath(): String = "/vinci/transform"

    /**
     * The initial data holds one entry, "b_modal", set to the fragment's current modal mode.
     */
    override fun getInitialData(): Bundle = BundleUtils.Builder(this).putBoolean("b_modal", isModalMode()).getBundle()

    override fun canGoBack(): Boolean = false

    /**
     * Delegates to isRefreshable, which always returns false, so refresh stays off for this
     * fragment.
     */
    override fun isRefreshEnabled(): Boolean = isRefreshable()

    protected fun isRefreshable(): Boolean = false

    /**
     * Left empty because the screens take their data from the VinciLoginViewModel created in
     * renderContent, not from this hook.
     */
    override fun loadContent() {}

    // Lets the activity's enabled back callbacks (e.g. the Compose BackHandler) consume the event first
    override fun onBackPressed(): Boolean {
        val dispatcher = activity?.onBackPressedDispatcher
        if (dispatcher != null && dispatcher.hasEnabledCallbacks()) {
            // Re-dispatching runs the topmost enabled callback. Returning true keeps the base
            // class from also handling the same press.
            activity?.onBackPressedDispatcher?.onBackPressed()
            return true
        }
        // Reached when no callback is enabled, for example after the sheet is hidden and the
        // BackHandler below has turned itself off.
        return super.onBackPressed()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The inflated layout must contain a ComposeView with the id compose_view, because
        // onViewCreated looks it up by that id.
        return super.createModalLayout(inflater, container, savedInstanceState, LayoutIds3.fragment_vinci_account_transformation)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val composeView = view.findViewById<ComposeView>(ViewIds.compose_view).apply {
            // Ties disposal of the composition to the fragment's view lifecycle, so it is disposed
            // when the view is destroyed rather than when it is detached from the window.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        }

        composeView.setContent {
            renderContent(composeView)
        }
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun renderContent(composeView: ComposeView) {
        // The login is read from a copy of the selected line. When it is null, no view model or
        // navigation is set up and only the generic error view is shown.
        val login = app.controller.lineSelectionController.selectedLineCopy.login
        if (login != null) {
            // The factory runs only when the owner has no instance yet. Recompositions get the
            // same view model back, with the login it was first built with.
            val viewModel = createViewModel(login)
            val navController = rememberNavController()
            // The sheet starts visible, so Welcome shows its bottom sheet on the first frame.
            // isModalUseCase is a request flag: it is set to true to ask for "go back" and is
            // cleared by the effect that serves the request.
            val isSheetVisible = remember { mutableStateOf(true) }
            val isModalUseCase = remember { mutableStateOf(false) }
            val currentLogin = remember { mutableStateOf<String?>(null) }

            // BackHandler is active only while the sheet is visible. In that state, system back
            // becomes the same request as dismissing the sheet. Once the sheet is hidden, back
            // falls through to the fragment's onBackPressed.
            BackHandler(
                enabled = isSheetVisible.value,
                onBack = {
                    isModalUseCase.value = true
                }
            )
            // Keyed on Unit, so collection starts once for the life of this composition and is
            // cancelled when the composition leaves. Every emitted event becomes one navigation on
            // navController.
            LaunchedEffect(Unit) {
                viewModel.actionFlow.collect(NavigationEventCollector(navController))
            }
            AppTheme.SelfcareTheme {
                AuthentTheme(
                    config = DefaultSettings.getDefaultConfig()
                ) {
                    Surface(modifier = Modifier.fillMaxSize()) {
                        // Restarts whenever the flag changes. When the flag is true, it goes back
                        // one step if there is a previous entry and otherwise hides the sheet.
                        // Resetting the flag to false restarts the effect, but the false pass does
                        // nothing. Example: on Welcome, the only entry, back hides the sheet. On
                        // the phone screen pushed over Welcome, back pops to Welcome.
                        LaunchedEffect(isModalUseCase.value) {
                            if (isModalUseCase.value) {
                                navController.navigateBack(
                                    {},
                                    {
                                        isSheetVisible.value = false
                                    }
                                )
                                isModalUseCase.value = false
                            }
                        }
                        // Routes are typed objects or classes except the OTP graphs, which are
                        // registered under string routes.
                        NavHost(
                            navController,
                            startDestination = VinciAccountTransformationRoute.Welcome,
                        ) {
                            composable<VinciAccountTransformationRoute.Welcome> {
                                    // The bottom sheet is composed only while isSheetVisible is
                                    // true. After it is hidden, this destination draws nothing on
                                    // the full-size Surface. Continue calls only viewModel.refresh
                                    // and does not navigate; moves between steps come from
                                    // NavigationEventCollector.
                                    if (isSheetVisible.value) {
                                        ModalBottomSheet(
                                            onDismissRequest = { isModalUseCase.value = true },
                                        ) {
                                            VinciTransformationWelcomeScreen(
                                                onContinue = { viewModel.refresh(OtpResult.Resend) },
                                                onFirstLink = null,
                                                onSecondLink = null,
                                            )
                                        }
                                    }
                            }
                            // value and errorMessage are decoded from the back stack entry's
                            // arguments, so a repeated event carrying a new errorMessage rebuilds
                            // this screen with that message.
                            composable<VinciAccountTransformationRoute.ContactPhoneMeltatia> { entry ->
                                    val route = entry.toRoute<VinciAccountTransformationRoute.ContactPhoneMeltatia>()
                                    PhoneMeltatiaScreen(
                                        value = route.value,
                                        errorMessage = route.errorMessage,
                                        onContinue = viewModel::onPhoneChanged,
                                    )
                                    LaunchedEffect(Unit) {
                                        // Reopens the sheet if an earlier dismiss hid it. The
                                        // effect runs on entry.
                                        if (!isSheetVisible.value) {
                                            isSheetVisible.value = true
                                        }
                                    }
                            }
                            // Phone OTP graph. stateProvider builds a new VinciOtpState each time
                            // it is called, pairing the login with viewModel.onPhoneResult.
                            // onSuccess and onError are empty, so that callback is the only result
                            // hook this fragment passes in.
                            otpNavGraph(
                                stateProvider = { VinciOtpState(login, viewModel::onPhoneResult) },
                                scaffoldCallback = scaffoldCallback,
                                onSuccess = {},
                                onError = {},
                                navController = navController,
                                route = VinciAccountTransformationRoute.ContactPhoneOtp.route,
                                tracker = { CoreDataServiceInjector.requireInstance().databaseStore },
                                contentPadding = PaddingValues(0.dp),
                            )
                            // Mail entry reports the entered address to viewModel.onEmailChanged
                            // and shows the route's errorMessage. Its effect below reopens the
                            // sheet on entry, in the same way as the phone screen.
                            composable<VinciAccountTransformationRoute.ContactMailMeltatia> { entry ->
                                    val route = entry.toRoute<VinciAccountTransformationRoute.ContactMailMeltatia>()
                                    MeltatiaMailUpdateScreen(
                                        onContinue = viewModel::onEmailChanged,
                                        errorMessage = route.errorMessage,
                                    )
                                    LaunchedEffect(Unit) {
                                        if (!isSheetVisible.value) {
                                            isSheetVisible.value = true
                                        }
                                    }
                            }
                            // Same setup as the phone OTP graph, except that results go to
                            // viewModel.onEmailResult and the graph uses the ContactMailOtp route.
                            otpNavGraph(
                                stateProvider = { VinciOtpState(login, viewModel::onEmailResult) },
                                scaffoldCallback = scaffoldCallback,
                                onSuccess = {},
                                onError = {},
                                navController = navController,
                                route = VinciAccountTransformationRoute.ContactMailOtp.route,
                                tracker = { CoreDataServiceInjector.requireInstance().databaseStore },
                                contentPadding = PaddingValues(0.dp),
                            )
                            // Confirmation carries a VinciTransformLoginModel, so typeMap tells
                            // type-safe navigation to write and read that argument through
                            // LoginModelNavType, with null not allowed. Continue finishes the
                            // whole flow directly through completeTransformation.
                            composable<VinciAccountTransformationRoute.Confirmation>(
                                typeMap = mapOf(typeOf<VinciTransformLoginModel>() to LoginModelNavType(false, Json)),
                            ) { entry ->
                                        VinciTransformationAccountConfirmationScreen(
                                            data = entry.toRoute<VinciAccountTransformationRoute.Confirmation>().data,
                                            onContinue = {
                                                completeTransformation()
                                            },
                                        )
                            }
                            // navigateToError clears the whole stack before arriving here. With no
                            // previous entry, a back press or dismiss hides the sheet instead of
                            // popping.
                            composable<VinciAccountTransformationRoute.Error> {
                                    ErrorView(errorViewData = viewModel.uiState)
                                    LaunchedEffect(Unit) {
                                        // Reopens the sheet when the error screen shows.
                                        if (!isSheetVisible.value) {
                                            isSheetVisible.value = true
                                        }
                                    }
                            }
                        }
                    }
                }
            }
        } else {
            // Shown when the selected line has no login, with ErrorViewData built by createError.
            ErrorView(
                errorViewData = ErrorViewData.createError()
            )
        }
    }

    /**
     * The view model is built from the transform repository, the current login, the app name
     * string and the statistics tracker, all taken from app.controller except the login and the
     * string.
     */
    @Composable
    private fun createViewModel(login: String): VinciLoginViewModel = viewModel(
        factory = viewModelFactory {
            initializer {
                VinciLoginViewModel(
                    app.controller.contractController.transformRepository,
                    login,
                    getString(ResourceIds.app_name),
                    app.controller.statisticsTracker
                )
            }
        }
    )

    private fun updateLogin(login: MutableState<String?>, value: String) { login.value = value }

    private fun updateFlag(flag: MutableState<Boolean>, value: Boolean) { flag.value = value }

    private fun isFlagSet(flag: MutableState<Boolean>): Boolean = flag.value

    private fun setFlag(flag: MutableState<Boolean>, value: Boolean) { flag.value = value }

    private fun getLoginText(login: MutableState<String?>): String? = login.value

    private suspend fun transformAccount(login: String, password: String): DataResult<Unit, DataError<*>> {
        val session = app.controller.lineSelectionController.currentState?.account
        val rootPhone = session?.root
        // The queued background jobs are dropped on the main dispatcher. The repository calls
        // that follow stay on the caller's dispatcher.
        withContext(Dispatchers.Main) {
            app.jobScheduler.clear()
        }
        // The SDK's sign-in service takes the password as it is and answers with the new login's
        // token.
        val repository = BaseWebService.instance.authenticationService
        val dataResult = repository.loginWithCredentials(login, password, false, true)
        if (dataResult is DataResult.Success) {
            withContext(Dispatchers.Main) {
                app.controller.lineSelectionController.selectLine(rootPhone, true)
            }
            BaseWebService.getInstance().sessionStore.reset()

            return DataResult.Success(Unit)
        } else {
            return if (dataResult is DataResult.Failure) {
                DataResult.Failure(dataResult.error)
            } else throw NoWhenBranchMatchedException()
        }
    }

    private suspend fun submitLogin(route: VinciAccountTransformationRoute.Confirmation, value: String) {
        val confirmation = route.data.login ?: route.data.listLogins.first()
        val result = transformAccount(confirmation, value)
        when (result) {
            is DataResult.Success -> Unit
            // A failed transformation terminates the process
            is DataResult.Failure -> exitProcess(2)
        }
    }

    /**
     * Back inside the flow: the previous step when there is one ([onFullScreenDismissHandler]),
     * else the first step's sheet is dismissed ([onSheetDismissHandler]).
     */
    private fun NavHostController.navigateBack(onFullScreenDismissHandler: () -> Unit, onSheetDismissHandler: () -> Unit) {
        // The && short-circuit means popBackStack is tried only when there is an entry to return
        // to. If that check fails or the pop returns false, the sheet handler runs instead.
        if (previousBackStackEntry != null && popBackStack()) onFullScreenDismissHandler() else onSheetDismissHandler()
    }

    /** The modal's toolbar as the code steps drive it: their title, and back or close. */
    private val scaffoldCallback = object : ScaffoldCallback {
        override fun setTitle(title: Int) {
            // The safe call means the title is dropped when the fragment currently has no toolbar.
            toolbar?.setTitle(title)
        }

        override fun setAction(action: ScaffoldAction) {
            // Each call replaces the toolbar's navigation listener. BACK goes through
            // onBackPressed, so enabled Compose callbacks see it first. Every other action ends
            // the flow.
            toolbar?.setNavigationOnClickListener {
                if (action == ScaffoldAction.BACK) onBackPressed() else completeTransformation()
            }
        }
    }

    /**
     * Notifications are refreshed first and then the fragment is popped, so the refresh runs while
     * the navigator still shows this screen.
     */
    private fun completeTransformation() {
        val mainActivity = navigator
        mainActivity.refreshNotifications()
        mainActivity.popBackStackSafely()
    }

    /**
     * Adapts actionFlow to the NavHostController. emit handles each event in turn, in the order
     * the view model emits them.
     */
    private class NavigationEventCollector(
        private val navController: NavHostController
    ) : FlowCollector<NavigationEvent> {
        override suspend fun emit(value: NavigationEvent) {
            handleRouteEvent(value)
        }
        suspend fun handleRouteEvent(event: NavigationEvent) {
            // Events that carry data are matched with is, while NavigateToContactPhoneOtp,
            // NavigateToContactMailOtp, NavigateToError and NavigateToVerificationOtp are matched
            // by equality.
            when (event) {
                is NavigationEvent.NavigateToContactPhoneMeltatia -> navigateToContactPhoneMeltatia(
                    navController,
                    event.value,
                    event.errorMessage
                )
                NavigationEvent.NavigateToContactPhoneOtp -> navigateToContactPhoneOtp(navController)
                is NavigationEvent.NavigateToContactMailMeltatia -> navigateToContactMailMeltatia(
                    navController,
                    event.value,
                    event.errorMessage
                )
                NavigationEvent.NavigateToContactMailOtp -> navigateToContactMailOtp(navController)
                is NavigationEvent.NavigateToConfirmation -> navigateToConfirmation(
                    navController,
                    event.data
                )

                NavigationEvent.NavigateToError -> navigateToError(navController)
                NavigationEvent.NavigateToVerificationOtp -> navigateToVerificationOtp(navController)
            }
        }

        private fun navigateToContactPhoneMeltatia(
            navController: NavHostController,
            value: String,
            errorMessage: String?
        ) {
            // Navigates to ContactPhoneMeltatia with the given value and error message.
            navController.navigate(
                VinciAccountTransformationRoute.ContactPhoneMeltatia(
                    value = value,
                    errorMessage = errorMessage
                )
            ) {
                // Popping any existing ContactPhoneMeltatia entry inclusively means a repeated
                // event, such as one carrying an error message, replaces the screen instead of
                // stacking a copy.
                popUpTo<VinciAccountTransformationRoute.ContactPhoneMeltatia> {
                    inclusive = true
                }
            }
        }

        private fun navigateToContactPhoneOtp(navController: NavHostController) {
            // Plain navigation with no popUpTo, so the phone entry screen stays below the OTP
            // graph and back returns to it.
            navController.navigate(
                route = VinciAccountTransformationRoute.ContactPhoneOtp.route
            )
        }

        private fun navigateToContactMailMeltatia(
            navController: NavHostController,
            value: String,
            errorMessage: String?
        ) {
            navController.navigate(
                VinciAccountTransformationRoute.ContactMailMeltatia(
                    value = value,
                    errorMessage = errorMessage
                )
            ) {
                // Welcome and everything above it are removed, so mail meltatia becomes the
                // bottom entry and back cannot return to Welcome.
                popUpTo<VinciAccountTransformationRoute.Welcome> {
                    inclusive = true
                }
            }
        }

        private fun navigateToContactMailOtp(navController: NavHostController) {
            // As with the phone OTP, the mail entry screen stays beneath this one.
            navController.navigate(
                route = VinciAccountTransformationRoute.ContactMailOtp.route
            )
        }

        private fun navigateToConfirmation(
            navController: NavHostController,
            data: VinciTransformLoginModel
        ) {
            navController.navigate(
                route = VinciAccountTransformationRoute.Confirmation(
                    data = data,
                )
            ) {
                // Removes ContactMailMeltatia and anything above it, such as the mail OTP,
                // before showing confirmation.
                popUpTo<VinciAccountTransformationRoute.ContactMailMeltatia> {
                    inclusive = true
                }
            }
        }

        private fun navigateToError(navController: NavHostController) {
            navController.navigate(
                route = VinciAccountTransformationRoute.Error
            ) {
                // Clears the whole back stack of the graph
                popUpTo(navController.graph.id) {
                    inclusive = true
                }
            }
        }

        private fun navigateToVerificationOtp(navController: NavHostController) {
            // Pushed by string route without popping, so whatever step is current remains below
            // it.
            navController.navigate(
                route = VinciAccountTransformationRoute.VerificationOtp.route
            )
        }
    }

    /**
     * Stores a VinciTransformLoginModel as JSON text in two places. put and get use a Bundle
     * string. serializeAsValue writes it into the route URI, and navigation hands the decoded text
     * back to parseValue.
     */
    class LoginModelNavType(
        isNullableAllowed: Boolean,
        private val json: Json
    ) : NavType<VinciTransformLoginModel>(isNullableAllowed) {
        override fun get(
            bundle: Bundle,
            key: String
        ): VinciTransformLoginModel? {
            // A missing key yields null before any decoding. Because the serializer is nullable, a
            // stored JSON literal null also decodes to null.
            val value = bundle.getString(key)
            return value?.let {
                json.decodeFromString(VinciTransformLoginModel.serializer().nullable, it)
            }
        }

        override fun parseValue(value: String): VinciTransformLoginModel {
            // Navigation has already reversed the Uri.encode in serializeAsValue. Characters of the
            // serialized text that are reserved in URIs therefore travel through the route string intact.
            return json.decodeFromString(VinciTransformLoginModel.serializer(), value)
        }

        override fun put(
            bundle: Bundle,
            key: String,
            value: VinciTransformLoginModel
        ) {
            // Writes the same JSON as serializeAsValue but without Uri.encode, because a Bundle
            // string needs no URI escaping.
            val serializedValue = json.encodeToString(VinciTransformLoginModel.serializer(), value)
            bundle.putString(key, serializedValue)
        }

        override fun serializeAsValue(value: VinciTransformLoginModel): String {
            // Percent-encoding keeps characters such as "/", "?", "&" and "{" in the JSON from
            // being taken as parts of the route. For example, a model that encodes to
            // {"login":"a/b"} goes into the route as %7B%22login%22%3A%22a%2Fb%22%7D.
            return Uri.encode(json.encodeToString(VinciTransformLoginModel.serializer(), value))
        }
    }

    companion object {
        private val LOG: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger(VinciAccountTransformationFragment::class.java)

        /**
         * Creates the fragment and attaches the navigation id, navigation bundle and optional data
         * as arguments through BaseFragment.applyArguments. JvmStatic exposes this as a static
         * method to Java callers.
         */
        @JvmStatic
        fun newInstance(
            navigationViewId: String,
            navigationData: Bundle,
            data: Serializable?
        ): VinciAccountTransformationFragment {
            return VinciAccountTransformationFragment().apply {
                BaseFragment.applyArguments(this, navigationViewId, navigationData, data)
            }
        }
    }
}
