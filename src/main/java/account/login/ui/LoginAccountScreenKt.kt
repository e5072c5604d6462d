/*
 * Hosts a login flow as a small navigation graph inside a scaffold whose top bar is driven by one
 * shared LoginScreenState. The login route leads to the password reset, help and first-login
 * routes, and each route's effect or child screen sets the shared state to change the bar's title
 * and navigation direction. A saveable string carries the typed login from the login route to the
 * password reset route. A finished login leaves through onLoginSuccess as a LoginSession. That
 * session is built either from the login screen's result or from the view model's stored session.
 */
package account.login.ui

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.dalrera.android.services.authent.ui.login.userLoginScreen
import core.CoreServices
import firstlogin.FirstLoginScreen
import help.HelpScreen
import navigation.NavigationDirection
import placeholder.PlaceholderScreen
import provider.LoginAccountProvider
import login.ResetPasswordScreen
import resources.LoginResources
import session.LoginSession
import topbar.LoginScreenState
import topbar.LoginTopBar
import poll.repository.EventTracker

private val logger: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger("")

@Composable
fun LoginAccountScreen(
    loginHint: String?,
    loginAccountProvider: LoginAccountProvider,
    onLoginSuccess: (LoginSession) -> Unit,
    onBackPressed: () -> Unit,
    modifier: Modifier = Modifier,
    pollAccountPollProvider: () -> EventTracker = {
        CoreServices.instance
            .getManager()
            .getTracking()
            .getEventTracker()
    },
) {

    // getAccountName returns a string resource id, which is resolved here in the current locale;
    // the text is shown on the login and reset screens.
    val title = loginAccountProvider.getAccountName().let { stringResource(it) }
    val navController = rememberNavController()
    // The resolved account type is used twice: once to build the view model through its factory,
    // and again as the second field of every LoginSession this screen emits.
    val cdcAccountType = loginAccountProvider.getCdcAccountType().let { stringResource(it) }
    // viewModel() returns the instance already held by the nearest ViewModelStoreOwner, so the
    // factory, and the cdcAccountType it received, is used only when that instance is first
    // created.
    val loginViewModel: LoginViewModel = viewModel(
        factory = LoginViewModel.Companion.AccountViewModelFactory(cdcAccountType)
    )
    // Plain remember keeps this state only while the composition lives; unlike loginState, it is
    // not restored after the activity is recreated.
    val loginScreenState = remember { LoginScreenState() }
    // A null hint becomes an empty string. onRecoverResetPassword overwrites the value, and the
    // forgetPassword route reads it as the email to prefill, so it is saveable across recreation.
    var loginState by rememberSaveable { mutableStateOf(loginHint.orEmpty()) }

    val context = LocalContext.current

    // delivers the current session if there is one, otherwise goes back to the login route
    val checkLoginSession: () -> Unit = {
        loginViewModel.session?.let { it1 -> onLoginSuccess(it1) } ?: run {
            // With no session in the view model, this pushes a new "login" entry with default
            // navigation options rather than popping back to the existing one.
            navController.navigate("login")
        }
    }

    Scaffold(
        modifier = modifier,
        topBar = {
            LoginTopBar(
                screenState = loginScreenState,
                onNavigateBack = onBackPressed,
                onLoginSuccess = checkLoginSession
            )
        }
    ) { scaffoldPaddingValues ->
        Surface(modifier = Modifier.fillMaxSize()) {
            // Every route string used in navigate calls must match one of the four composable
            // routes declared below; "login" is the first destination shown.
            NavHost(
                navController = navController,
                startDestination = "login"
            ) {
                composable("login") {

                    // On success, the login and token from this screen are wrapped with the
                    // account type into a LoginSession and handed straight to the caller,
                    // bypassing the view model's session.
                    userLoginScreen(
                        accountNameText = title,
                        requestHint = loginState,
                        repository = loginViewModel.repository,
                        onSuccess = { login, token ->
                            onLoginSuccess(
                                LoginSession(
                                    login,
                                    cdcAccountType,
                                    token
                                )
                            )
                        },
                        onLoginHelpClick = {
                            navController.navigate("loginHelp")
                        },
                        onLoginSupportClick = {
                            val accountSupportUrl = loginAccountProvider.getAccountSupportUrl()
                            // if an url is defined
                            if (accountSupportUrl.isNotEmpty()) {
                                // launch the url in the browser
                                val urlIntent = Uri.parse(accountSupportUrl)
                                context.startActivity(
                                    Intent(
                                        Intent.ACTION_VIEW,
                                        urlIntent
                                    )
                                )
                            } else {
                                // launch the help screen
                                navController.navigate("loginHelp")
                            }
                        },
                        onRecoverResetPassword = {
                            loginState = it
                            navController.navigate("forgetPassword")
                        },
                        onLoginRequiresSensitiveUpdate = { _, _ ->
                            navController.navigate("firstLogin")
                        },
                        onResetPasswordSuccess = {
                            // do nothing
                        },
                        onTitleChange = loginScreenState::setTitle,
                        defaultIsUsernameVisible = true,
                        eventTrackerProvider = pollAccountPollProvider,
                        defaultServiceBrandedImage = LoginComposables.instance.getContent(),
                        contentPadding = scaffoldPaddingValues,
                        header = LoginResources.loginHeader,
                        footer = LoginResources.loginFooter
                    )

                    // Unit as the key makes this run each time the login destination enters
                    // composition, including on return from another route, so it restores the
                    // title and back direction that other routes may have changed.
                    LaunchedEffect(key1 = Unit) {
                        loginScreenState.setTitle(LoginResources.loginTitle)
                        loginScreenState.setNavigationDirection(NavigationDirection.BACK)
                    }
                }
                // The forgetPassword route reads loginState as it was set by
                // onRecoverResetPassword. Both of its navigation callbacks lead to loginHelp. A
                // verified password goes through loginViewModel.login, and checkLoginSession then
                // delivers the view model's session or returns to login.
                composable("forgetPassword") {
                    val emailValue = loginState
                    // getString resolves the message as plain text before it is passed to
                    // ResetPasswordScreen.
                    val resetResultMessage = context.getString(LoginResources.resetPasswordMessage)

                    ResetPasswordScreen(
                        loginHintValue = emailValue,
                        accountName = title,
                        screenState = loginScreenState,
                        onNavigateBack = {
                            navController.navigate("loginHelp")
                        },
                        onNavigateToLogin = {
                            navController.navigate("loginHelp")
                        },
                        passwordVerifier = { login, password ->
                            loginViewModel.login(login, password)
                        },
                        onLoginSuccess = checkLoginSession,
                        contentPadding = scaffoldPaddingValues,
                        modifier = Modifier.fillMaxSize(),
                        eventTracker = pollAccountPollProvider,
                        isUsernameVisible = true,
                        resetResultMessage = resetResultMessage
                    )
                }
                // HelpScreen and the placeholder are both emitted in this destination; the
                // placeholder shows the provider's support label with the scaffold padding
                // applied.
                composable("loginHelp") {
                    HelpScreen(
                        pollProvider = pollAccountPollProvider,
                        header = LoginResources.loginHelpHeader,
                    )

                    PlaceholderScreen(
                        modifier = Modifier.fillMaxSize(),
                        message = loginAccountProvider.getAccountSupportLabel(),
                        contentPadding = scaffoldPaddingValues
                    )
                    LaunchedEffect(key1 = Unit) {
                        loginScreenState.setTitle(LoginResources.loginHelpTitle)
                        loginScreenState.setNavigationDirection(NavigationDirection.BACK)
                    }
                }
                // The firstLogin route is reached when the login screen reports that a sensitive
                // update is required; both arguments of that callback are ignored, so this screen
                // receives no data from it.
                composable("firstLogin") {
                    FirstLoginScreen(
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = scaffoldPaddingValues,
                        header = LoginResources.firstLoginHeader
                    )

                    LaunchedEffect(key1 = Unit) {
                        loginScreenState.setTitle(LoginResources.firstLoginTitle)
                        loginScreenState.setNavigationDirection(NavigationDirection.BACK)
                    }
                }
            }
        }
    }
}
