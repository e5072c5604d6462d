package vinci.login

import accounts.BundleUtils
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import app.navigation2.createError
import app.resources.LayoutIds3
import app.resources.ResourceIds
import app.resources.ViewIds
import app.settings.DefaultSettings
import app.theme.AppTheme
import app.ui.components.ErrorViewData
import app.appointment.state.ErrorView
import authent.theme.AuthentTheme
import core.BaseWebService
import com.dalrera.android.services.common.api.data.DataError
import com.dalrera.android.services.common.api.data.DataResult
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

class VinciAccountTransformationFragment : ModalFragment() {

    override fun getTitle(): String = getString(ResourceIds.vinci_account_transformation_title)

    override fun getScreenPath(): String = "/vinci/transform"

    /**
     * The modal flag is passed in the initial data under "b_modal".
     */
    override fun getInitialData(): Bundle = BundleUtils.Builder(this).putBoolean("b_modal", isModalMode()).getBundle()

    override fun canGoBack(): Boolean = false

    override fun isRefreshEnabled(): Boolean = isRefreshable()

    protected fun isRefreshable(): Boolean = false

    override fun loadContent() {}

    // Lets the activity's enabled back callbacks (e.g. the Compose BackHandler) consume the event first
    override fun onBackPressed(): Boolean {
        val dispatcher = activity?.onBackPressedDispatcher
        if (dispatcher != null && dispatcher.hasEnabledCallbacks()) {
            activity?.onBackPressedDispatcher?.onBackPressed()
            return true
        }
        return super.onBackPressed()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return super.createModalLayout(inflater, container, savedInstanceState, LayoutIds3.fragment_vinci_account_transformation)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The composition is disposed when the fragment's view lifecycle is destroyed, not when
        // the ComposeView is detached.
        val composeView = view.findViewById<ComposeView>(ViewIds.compose_view).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        }

        composeView.setContent {
            renderContent(composeView)
        }
    }

    @Composable
    private fun renderContent(composeView: ComposeView) {
        val login = app.controller.lineSelectionController.selectedLineCopy.login
        // Without a login on the current account, no ViewModel or nav graph is built and only the
        // default error view is shown.
        if (login != null) {
            val viewModel = createViewModel(login)
            val navController = rememberNavController()
            // These states are kept with remember, not rememberSaveable. They survive
            // recomposition but start again at true / false / null when the composition is
            // recreated.
            val isSheetVisible = remember { mutableStateOf(true) }
            val isModalUseCase = remember { mutableStateOf(false) }
            val currentLogin = remember { mutableStateOf<String?>(null) }

            // Enabled only while the sheet is visible. Once the sheet-dismiss handler hides it,
            // back presses skip this handler and reach the fragment's onBackPressed path.
            BackHandler(
                enabled = isSheetVisible.value,
                onBack = {
                    isModalUseCase.value = true
                }
            )
            // Keyed on Unit, so the action flow is collected once per entry into composition. It
            // is cancelled only when renderContent leaves composition. Events are handled one at a
            // time because collect waits for each emit to return.
            LaunchedEffect(Unit) {
                viewModel.actionFlow.collect(NavigationEventCollector(navController))
            }
            AppTheme.SelfcareTheme {
                AuthentTheme(
                    config = DefaultSettings.getDefaultConfig()
                ) {
                    Surface(modifier = Modifier.fillMaxSize()) {
                        // Null when the current destination's route is not one of
                        // VinciAccountTransformationRoute.pages, for example before the NavHost
                        // has a destination.
                        val currentRoute = VinciAccountTransformationRoute.pages.find {
                            it == navController.currentDestination?.route
                        }
                        // Keyed on isModalUseCase, so the block reruns each time the flag flips.
                        // Back presses and dismiss requests only set the flag to true, and the
                        // actual navigateBack happens here.
                        LaunchedEffect(isModalUseCase.value) {
                            if (isModalUseCase.value) {
                                navigateBack(
                                    currentRoute,
                                    this,
                                    {},
                                    {
                                        // Hiding the sheet also disables the BackHandler above,
                                        // since both read isSheetVisible.
                                        isSheetVisible.value = false
                                    }
                                )
                                // Reset after navigating so the next request flips the key again.
                                // Without it, a second back press would leave the value at true
                                // and this effect would not run again.
                                isModalUseCase.value = false
                            }
                        }
                        NavHost(
                            navController,
                            startDestination = VinciAccountTransformationRoute.Welcome.route,
                        ) {
                            transactionComposable(
                                route = VinciAccountTransformationRoute.Welcome,
                                composable = {
                                    BottomModal(
                                        isVisible = isSheetVisible.value,
                                        content = {
                                            LauncherScreen(
                                                fn = {},
                                                onDismissRequest = { isModalUseCase.value = true },
                                                composeView = composeView
                                            )
                                        },
                                        onDismissRequest = { isModalUseCase.value = true },
                                        effect = {}
                                    )
                                }
                            )
                            transactionComposable(
                                route = VinciAccountTransformationRoute.ContactPhoneMeltatia,
                                composable = {
                                    phoneMeltatiaScreen(
                                        value = login,
                                        onDismiss = {
                                            navController.navigateBack(currentRoute, this,
                                                onFullScreenDismissHandler = {},
                                                onSheetDismissHandler = {
                                                    isSheetVisible.value = false
                                                }
                                            )
                                        },
                                    )
                                },
                                effect = {
                                    LaunchedEffect(phoneSent(currentRoute, this)) {
                                        // Reopens the sheet if an earlier dismiss hid it. The
                                        // effect is keyed on phoneSent, so it runs on entry and
                                        // again whenever that result changes.
                                        if (!isSheetVisible.value) {
                                            isSheetVisible.value = true
                                        }
                                    }
                                }
                            )
                            fullScreenWithModalTransactionComposable(
                                route = VinciAccountTransformationRoute.ContactPhoneOtp,
                                composable = {
                                    sharedScaffold(
                                        displayBackButton = true,
                                        onBackButtonAction = {
                                            navController.navigateBack(currentRoute, this,
                                                onFullScreenDismissHandler = {},
                                                onSheetDismissHandler = {
                                                    isModalUseCase.value = true
                                                }
                                            )
                                        },
                                        composeView = composeView
                                    ) {
                                        otpScreen(
                                            login = getLogin(isSheetVisible),
                                            displayMail = isMailSent(currentRoute, this),
                                            onSuccessManager = {
                                                navController.navigate(
                                                    route = if (phoneSent(currentRoute, this)) VinciAccountTransformationRoute.ContactMailMeltatia(login = login) else VinciAccountTransformationRoute.Confirmation(login = login)
                                                ) {
                                                    // Removes ContactPhoneMeltatia and the OTP entry
                                                    // above it. Back from the next screen then cannot
                                                    // return to the phone steps.
                                                    popUpTo(VinciAccountTransformationRoute.ContactPhoneMeltatia) {
                                                        inclusive = true
                                                    }
                                                }
                                            },
                                            composeView = composeView,
                                        )
                                    }
                                },
                                effectWhenModalOpen = {},
                                effectWhenModalDismiss = {
                                    LaunchedEffect(isPhoneSent(currentRoute, this)) {
                                        // Reopens the hidden sheet once the OTP modal is
                                        // dismissed. The effect reruns whenever isPhoneSent
                                        // changes.
                                        if (!isSheetVisible.value) {
                                            isSheetVisible.value = true
                                        }
                                    }
                                }
                            )
                            transactionComposable(
                                route = VinciAccountTransformationRoute.ContactMailMeltatia,
                                composable = {
                                    mailMeltatiaScreen(
                                        login = currentLogin.value ?: login,
                                        onDismiss = {
                                            navController.navigate(
                                                VinciAccountTransformationRoute.Welcome.route
                                            ) {
                                                // Navigating to Welcome while popping Welcome
                                                // inclusively leaves one fresh Welcome entry as the
                                                // whole stack.
                                                popUpTo(VinciAccountTransformationRoute.Welcome) {
                                                    inclusive = true
                                                }
                                            }
                                        },
                                        onLoginUpdated = { updateLogin(currentLogin, it) },
                                        onFormStateUpdated = { updateFlag(isModalUseCase, it) },
                                        isInModalUseCase = isFlagSet(isModalUseCase)
                                    )
                                },
                                effect = {
                                    LaunchedEffect(mailSent(currentRoute, this)) {
                                        if (!isSheetVisible.value) {
                                            isSheetVisible.value = true
                                        }
                                    }
                                }
                            )
                            fullScreenWithModalTransactionComposable(
                                route = VinciAccountTransformationRoute.ContactMailOtp,
                                composable = {
                                    sharedScaffold(
                                        displayBackButton = true,
                                        onBackButtonAction = {
                                            navigateBack(currentRoute, this,
                                                onFullScreenDismissHandler = {},
                                                onSheetDismissHandler = {
                                                    setFlag(isModalUseCase, true)
                                                }
                                            )
                                        },
                                        composeView = composeView
                                    ) {
                                        otpScreen(
                                            login = getLoginText(currentLogin),
                                            displayMail = true,
                                            onSuccessManager = {
                                                navController.navigate(
                                                    route = VinciAccountTransformationRoute.Confirmation(login = login)
                                                ) {
                                                    // Pops the mail meltatia entry for this login
                                                    // and the mail OTP above it. Confirmation then sits
                                                    // directly on what came before.
                                                    popUpTo(VinciAccountTransformationRoute.ContactMailMeltatia(login = login))
                                                    {
                                                        inclusive = true
                                                    }
                                                }
                                            },
                                            composeView = composeView,
                                        )
                                    }
                                },
                                effectWhenModalOpen = {},
                                effectWhenModalDismiss = {
                                    LaunchedEffect(mailSent(currentRoute, this)) {
                                        // Dismissing the mail OTP modal does not hide the sheet
                                        // here. It sets isModalUseCase, so the effect above
                                        // performs the back navigation.
                                        setFlag(isModalUseCase, true)
                                    }
                                }
                            )
                            fullScreenTransactionComposable(
                                route = VinciAccountTransformationRoute.Confirmation,
                                composable = {
                                    sharedScaffold(
                                        displayBackButton = false,
                                        onBackButtonAction = {},
                                        composeView = composeView
                                    ) {
                                        confirmationScreen(
                                            onNavigateToSelfcare = {
                                                completeTransformation()
                                            },
                                            onBackPressed = {
                                                navController.navigate(
                                                    VinciAccountTransformationRoute.Welcome.route
                                                ) {
                                                    // Same reset as the mail dismissal: one fresh
                                                    // Welcome entry replaces the stack.
                                                    popUpTo(VinciAccountTransformationRoute.Welcome) {
                                                        inclusive = true
                                                    }
                                                }
                                            },
                                            slogan = it,
                                            composeView = composeView,
                                        )
                                    }
                                }
                            )
                            transactionComposable(
                                route = VinciAccountTransformationRoute.Error,
                                composable = {
                                    ErrorScreen(
                                        trackingHandler = { navigateToError(navController, this) },
                                        onClickOnTrySelfcare = {
                                            navigateBack(currentRoute, this,
                                                onFullScreenDismissHandler = {},
                                                onSheetDismissHandler = {
                                                    setFlag(isModalUseCase, true)
                                                }
                                            )
                                        },
                                        onClickOnReturn = { isModalUseCase.value = true },
                                        displayBackButton = false,
                                        composeView = composeView
                                    )
                                },
                                effect = {
                                    LaunchedEffect(errorMethod(currentRoute, this)) {
                                        // Reopens the sheet when the error screen shows. The
                                        // effect reruns whenever errorMethod's result changes.
                                        if (!isSheetVisible.value) {
                                            isSheetVisible.value = true
                                        }
                                    }
                                }
                            )
                        }
                    }
                }
            }
        } else {
            // Reached when the current account has no login.
            ErrorView(
                errorViewData = ErrorViewData.createError()
            )
        }
    }

    @Composable
    private fun createViewModel(login: String): VinciLoginViewModel = viewModel(
        factory = viewModelFactory {
            initializer {
                // The factory runs only when the ViewModel store owner has no VinciLoginViewModel
                // yet. A later login value does not replace an instance that already exists.
                VinciLoginViewModel(
                    app.controller.contractController.transformRepository,
                    login,
                    BaseWebService.getInstance().endpointConfig.current.url,
                    app.controller.statisticsTracker
                )
            }
        }
    )

    private fun updateLogin(login: MutableState<String?>, value: String) = login.setValue(value)

    private fun updateFlag(flag: MutableState<Boolean>, value: Boolean) = flag.setValue(value)

    private fun isFlagSet(flag: MutableState<Boolean>): Boolean = flag.value

    private fun setFlag(flag: MutableState<Boolean>, value: Boolean) = flag.setValue(value)

    private fun getLoginText(login: MutableState<String?>): String? = login.value

    private suspend fun transformAccount(login: String, password: String): DataResult<Unit, DataError<*>> {
        val session = app.controller.accountManager.currentSession
        // Read before the transform so the same root can be re-selected once it succeeds.
        val rootPhone = session?.root
        // app.stopJob runs on the main dispatcher. The repository calls that follow stay on the
        // caller's dispatcher.
        withContext(Dispatchers.Main) {
            app.stopJob()
        }
        val repository = app.alertingUi
        val tokenResult = app.alertingUi.encodePassword(password)
        val token = tokenResult ?: ""
        val dataResult = repository.transform(login, token)
        if (dataResult is DataResult.Success) {
            // Order on success: the session is re-selected on the main dispatcher, then the web
            // service session store is reset.
            withContext(Dispatchers.Main) {
                app.controller.accountManager.selectSession(rootPhone, true)
            }
            BaseWebService.getInstance().sessionStore.reset()

            return DataResult.Success(Unit)
        } else {
            // Only Success and Failure are handled; any other DataResult subtype throws
            // NoWhenBranchMatchedException. A Failure is rewrapped so the result type becomes
            // DataResult<Unit>.
            return if (dataResult is DataResult.Failure) {
                DataResult.Failure(dataResult.error)
            } else throw NoWhenBranchMatchedException()
        }
    }

    private suspend fun submitLogin(route: VinciAccountTransformationRoute.Confirmation, value: String) {
        // An explicit login wins. Otherwise the first of listLogins is used, and first() throws
        // NoSuchElementException when that list is empty.
        val confirmation = route.data.login ?: route.data.listLogins.first()
        val result = transformAccount(confirmation, value)
        when (result) {
            is DataResult.Success -> Unit
            // A failed transformation terminates the process
            is DataResult.Failure -> exitProcess(2)
        }
    }

    private fun completeTransformation() {
        // Notifications are refreshed before the fragment is popped from the navigator's back
        // stack.
        val mainActivity = navigator
        mainActivity.refreshNotifications()
        mainActivity.popBackStackSafely()
    }

    private class NavigationEventCollector(
        private val navController: NavHostController
    ) : FlowCollector<NavigationEvent> {
        override suspend fun emit(value: NavigationEvent) {
            handleRouteEvent(value)
        }
        suspend fun handleRouteEvent(event: NavigationEvent) {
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

        /**
         * Error ends up as the only entry in this graph.
         */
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
            navController.navigate(
                route = VinciAccountTransformationRoute.VerificationOtp.route
            )
        }
    }

    /**
     * NavType that carries a VinciTransformLoginModel as a navigation argument. Whether the
     * argument may be null is set by isNullableAllowed.
     */
    class LoginModelNavType(
        isNullableAllowed: Boolean,
        private val json: Json
    ) : NavType<VinciTransformLoginModel>(isNullableAllowed) {
        override fun get(
            bundle: Bundle,
            key: String
        ): VinciTransformLoginModel? {
            val value = bundle.getString(key)
            // A missing key yields null without reaching json.
            return value?.let {
                json.serializersModule
                json.decodeFromString(VinciTransformLoginModel.serializer().nullable, it)
            }
        }

        override fun parseValue(value: String): VinciTransformLoginModel {
            // Uri.decode reverses the Uri.encode in serializeAsValue. Characters of the serialized
            // text that are reserved in URIs therefore travel through the route string intact.
            val decodedValue = Uri.decode(value)
            return json.serializersModule.let {
                json.decodeFromString(VinciTransformLoginModel.serializer(), decodedValue)
            }
        }

        override fun put(
            bundle: Bundle,
            key: String,
            value: VinciTransformLoginModel
        ) {
            json.serializersModule
            val serializedValue = json.encodeToString(VinciTransformLoginModel.serializer(), value)
            // The model is stored in the Bundle as a single string under key, the same form get
            // reads back.
            bundle.putString(key, serializedValue)
        }

        override fun serializeAsValue(value: VinciTransformLoginModel): String {
            json.serializersModule
            // Encoded so the serialized text can be embedded in a route. parseValue decodes it
            // again.
            val encodedValue = Uri.encode(json.encodeToString(VinciTransformLoginModel.serializer(), value))
            return encodedValue
        }
    }

    companion object {
        private val LOG: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger(VinciAccountTransformationFragment::class.java)

        @JvmStatic
        fun newInstance(
            navigationViewId: String,
            navigationData: Bundle,
            data: Serializable?
        ): VinciAccountTransformationFragment {
            // The navigation view id, data bundle and optional Serializable are attached through
            // BaseFragment before the fragment is returned.
            return VinciAccountTransformationFragment().apply {
                BaseFragment.applyArguments(this, navigationViewId, navigationData, data)
            }
        }
    }
}
