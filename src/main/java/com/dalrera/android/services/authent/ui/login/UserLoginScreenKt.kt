/*
 * Builds the whole login flow as one composable with its own navigation. UserLoginScreen gets a
 * LoginViewModel and collects its loginFlow into a NavigationEventCollector, so view-model events
 * become navigation. It then chooses a start route from login and loginEditable and registers four
 * typed destinations through buildLoginNavGraph. All destinations share one NavHostController and
 * one view model, and data moves between steps only inside the route objects. DefaultFooter and
 * DefaultLogoHeader are the stock slot contents: a clickable line of text, and the logo from
 * LogoDefaults when one is set.
 */
package com.dalrera.android.services.authent.ui.login

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import branding.LogoDefaults
import com.dalrera.android.services.authent.ui.login.model.LoginValidity
import common.R
import common.ScaffoldCallback
import org.slf4j.LoggerFactory
import screens.LoginScreenDefaults
import theme.AppTheme
import poll.repository.EventTracker
import app.core.CoreDataServiceInjector

private val logger = LoggerFactory.getLogger("")

/**
 * Modifier order sets the touch area. The clip and vertical padding sit outside clickable, so the
 * ripple is clipped to the medium shape and taps register only on the text plus its horizontal
 * padding.
 */
@Composable
fun ColumnScope.DefaultFooter(onClick: () -> Unit) {
    Text(
        text = stringResource(R.string.signin_namespace_send_error),
        modifier = Modifier
            .align(Alignment.CenterHorizontally)
            .clip(shape = MaterialTheme.shapes.medium)
            .padding(vertical = AppTheme.spacing.medium)
            .clickable {
                onClick()
            }
            .padding(horizontal = AppTheme.spacing.small),
        color = AppTheme.colors.primary,
        style = AppTheme.typography.body
    )
}

/**
 * Draws nothing when LogoDefaults.current has no logo; otherwise it draws an 80 dp centred image
 * with medium spacing above and below and no content description.
 */
@Composable
fun ColumnScope.DefaultLogoHeader() {
    LogoDefaults.current.logo?.let {
        Image(
            painter = painterResource(id = it),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(top = AppTheme.spacing.medium)
                .padding(bottom = AppTheme.spacing.medium)
                .size(80.dp)
        )
    }
}

/**
 * Login screen hosting its own navigation between the login suggestions, the login field,
 * the password field and the OTP steps.
 *
 * @param brandName brand name inserted in the default [title] when not empty
 * @param login login to start with
 * @param loginEditable when false, the screen starts directly on the password field for [login]
 * @param onDefaultFooterClicked onClick callback of the default footer
 * @param scaffoldCallback callback handed to the OTP steps
 * @param modifier Modifier style on main content
 * @param contentPadding padding of main content
 */
@Composable
fun UserLoginScreen(
    brandName: String,
    login: String?,
    loginEditable: Boolean,
    userLoginListener: UserLoginListener,
    onSuccess: (login: String, password: String) -> Unit,
    onLoginHelpClicked: () -> Unit,
    onLoginLostClicked: () -> Unit,
    onForgetPasswordClicked: (login: String) -> Unit,
    goToFirstConnexionScreen: (login: String, password: String) -> Unit,
    onDefaultFooterClicked: () -> Unit,
    scaffoldCallback: ScaffoldCallback,
    modifier: Modifier = Modifier,
    settings: () -> EventTracker = {
        CoreDataServiceInjector.requireInstance().databaseStore
    },
    logo: @Composable ColumnScope.() -> Unit = LoginScreenDefaults.logo,
    footer: @Composable ColumnScope.() -> Unit = {
        DefaultFooter {
            onDefaultFooterClicked()
        }
    },
    loginHelpLabel: String = stringResource(R.string.signin_namespace_forget_login),
    title: String = if (brandName.isNotEmpty()) {
        // The brand name is supplied as both format arguments of the label.
        stringResource(R.string.signin_namespace_screen_label_with_brand, brandName, brandName)
    } else {
        stringResource(R.string.signin_namespace_screen_label)
    },
    loginLostLabel: String = stringResource(R.string.signin_namespace_forget_login),
    errorMessage: String? = null,
    passwordResId: Int = R.string.signin_namespace_pwd,
    emailResId: Int = R.string.signin_namespace_email,
    buttonResId: Int = R.string.signin_namespace_bt_label,
    hintResId: Int = R.string.signin_namespace_special_password_hint,
    contentPadding: PaddingValues = PaddingValues(0.dp)
) {
    // viewModel() ties the view model to the current ViewModelStoreOwner, so the same instance
    // survives recompositions and is shared by every destination.
    val loginViewModel: LoginViewModel = viewModel()

    val context: Context = LocalContext.current
    val navController = rememberNavController()
    // Keyed on Unit, the collection starts once when the screen enters composition and is
    // cancelled when it leaves. The collector keeps the onSuccess and navController from that
    // first composition.
    LaunchedEffect(Unit) {
        loginViewModel.loginFlow.collect(
            NavigationEventCollector(
                onSuccess, navController
            )
        )
    }
    // Suggestions when no login is known, the password field when the login can't be edited
    val startDestination: Any = if (loginEditable) {
        // Examples: editable with login null or "  " starts on Suggestions, and editable with
        // "user1" starts on LoginField("user1"). Not editable with null starts on
        // PasswordField("", UNKNOWN).
        if (login.isNullOrBlank()) {
            LoginRoute.Suggestions
        } else {
            LoginRoute.LoginField(login)
        }
    } else {
        LoginRoute.PasswordField(login ?: "", LoginValidity.UNKNOWN)
    }
    // startDestination is typed Any because the three choices are different route classes accepted
    // by the type-safe NavHost overload.
    NavHost(
        navController = navController,
        startDestination = startDestination
    ) {
        buildLoginNavGraph(
            this,
            brandName,
            login,
            logo,
            footer,
            passwordResId,
            userLoginListener,
            onSuccess,
            navController,
            loginViewModel,
            settings,
            modifier,
            contentPadding,
            loginHelpLabel,
            title,
            emailResId,
            goToFirstConnexionScreen,
            onLoginHelpClicked,
            onLoginLostClicked,
            loginEditable,
            buttonResId,
            hintResId,
            loginLostLabel,
            errorMessage,
            onForgetPasswordClicked,
            scaffoldCallback,
            context,
        )
    }
}

/**
 * Registers one destination per route type on the given builder. Suggestions receives the login
 * passed to UserLoginScreen, while the other steps read their data from their own back stack
 * entry, so a login typed later reaches them only through route arguments. The same navController,
 * loginViewModel and settings go to every step.
 */
@Suppress("LongParameterList")
private fun buildLoginNavGraph(
    navGraphBuilder: NavGraphBuilder,
    brandName: String,
    login: String?,
    logo: @Composable ColumnScope.() -> Unit,
    footer: @Composable ColumnScope.() -> Unit,
    passwordResId: Int,
    userLoginListener: UserLoginListener,
    onSuccess: (login: String, password: String) -> Unit,
    navController: NavHostController,
    loginViewModel: LoginViewModel,
    settings: () -> EventTracker,
    modifier: Modifier,
    contentPadding: PaddingValues,
    loginHelpLabel: String,
    title: String,
    emailResId: Int,
    goToFirstConnexionScreen: (login: String, password: String) -> Unit,
    onLoginHelpClicked: () -> Unit,
    onLoginLostClicked: () -> Unit,
    loginEditable: Boolean,
    buttonResId: Int,
    hintResId: Int,
    loginLostLabel: String,
    errorMessage: String?,
    onForgetPasswordClicked: (login: String) -> Unit,
    scaffoldCallback: ScaffoldCallback,
    context: Context,
) {
    navGraphBuilder.composable<LoginRoute.Suggestions> {
        SuggestionsDestination.composeSuggestions(
            brandName,
            login,
            logo,
            footer,
            passwordResId,
            userLoginListener,
            onSuccess,
            navController,
            loginViewModel,
            settings,
            modifier,
            contentPadding
        )
    }
    navGraphBuilder.composable<LoginRoute.LoginField> { backStackEntry ->
        LoginFieldDestination.composeLoginField(
            backStackEntry,
            loginHelpLabel,
            title,
            logo,
            footer,
            emailResId,
            navController,
            goToFirstConnexionScreen,
            onLoginHelpClicked,
            onLoginLostClicked,
            modifier,
            settings,
            contentPadding
        )
    }
    // loginEditable and errorMessage here are the UserLoginScreen arguments, so they are the same
    // for every visit to the password step.
    navGraphBuilder.composable<LoginRoute.PasswordField> { backStackEntry ->
        PasswordFieldDestination.composePasswordField(
            backStackEntry,
            loginEditable,
            buttonResId,
            hintResId,
            loginLostLabel,
            errorMessage,
            logo,
            footer,
            userLoginListener,
            onSuccess,
            navController,
            onForgetPasswordClicked,
            modifier,
            settings,
            contentPadding
        )
    }
    // The OTP step receives the outer navController to leave its nested graph, and context for its
    // messages and for the login call.
    navGraphBuilder.composable<OtpForLoginRoute> { backStackEntry ->
        OtpDestination.composeOtp(
            backStackEntry,
            scaffoldCallback,
            loginViewModel,
            userLoginListener,
            context,
            navController,
            settings,
            contentPadding
        )
    }
}
