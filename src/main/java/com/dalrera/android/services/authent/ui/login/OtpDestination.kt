/*
 * Runs the one-time-code step of the login flow. composeOtp rebuilds an OtpState from the
 * OtpForLoginRoute arguments once and hosts the code screens in a nested NavHost with its own
 * controller. It leaves that nested graph through the outer navController. On success,
 * handleOtpResult either completes the login through LoginViewModel with the state's token or
 * returns to the password step with a retry message. On failure, the user is returned to the
 * password step with the localized error.
 */
package com.dalrera.android.services.authent.ui.login

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import androidx.navigation.toRoute
import com.dalrera.android.services.authent.model.OTPMedia
import com.dalrera.android.services.authent.model.OTPResult
import com.dalrera.android.services.authent.ui.login.model.LoginValidity
import common.R
import common.ScaffoldCallback
import app.network.json.json
import kotlinx.serialization.builtins.ListSerializer
import otp.OtpRoute
import otp.otpNavGraph
import otpstate.OtpState
import screens.LoginScreenDefaults
import poll.repository.EventTracker

object OtpDestination {

    @Composable
    fun composeOtp(
        backStackEntry: NavBackStackEntry,
        scaffoldCallback: ScaffoldCallback,
        loginViewModel: LoginViewModel,
        userLoginListener: UserLoginListener,
        context: Context,
        navController: NavHostController,
        settings: () -> EventTracker,
        contentPadding: PaddingValues
    ) {
        val destRoute = backStackEntry.toRoute<OtpForLoginRoute>()
        // remember without keys builds the state only on the first composition of this entry, so
        // recompositions keep the same OtpState instead of rebuilding it from the route.
        val otpState by remember {
            mutableStateOf(
                OtpState(
                    destRoute.login,
                    destRoute.password,
                    destRoute.challenge,
                    destRoute.otpMedia?.let {
                        OTPResult.OTPNotification(
                            it,
                            destRoute.otpNotification,
                            destRoute.otpAdresse
                        )
                    },
                    destRoute.otpExpirationTimestamp,
                    destRoute.otpAvailableMediaJson?.let {
                        // Null gives an empty list; a string that is not a valid JSON list of
                        // OTPMedia makes decodeFromString throw during composition.
                        json.decodeFromString(ListSerializer(OTPMedia.serializer()), it)
                    } ?: emptyList()
                )
            )
        }
        // A separate controller keeps the code screens' back stack apart from the outer login back
        // stack.
        val otpNavController = rememberNavController()
        val defaultModifier = Modifier.Companion
            .fillMaxSize()
        // Example: without otpMedia the start is "otp_for_login/" plus the Start route; with one
        // it is the bare "otp_for_login", the same string given to otpNavGraph.
        NavHost(
            navController = otpNavController,
            startDestination = if (otpState.otpMedia == null) {
                "otp_for_login/" + OtpRoute.Start.route()
            } else {
                "otp_for_login"
            },
            modifier = defaultModifier
        ) {
            // The state is passed as a getter, so the graph always reads this remembered OtpState.
            otpNavGraph(
                { otpState },
                scaffoldCallback,
                {
                    handleOtpResult(
                        navController,
                        loginViewModel,
                        context,
                        destRoute,
                        userLoginListener,
                        otpState
                    )
                },
                {
                    navigateToPasswordAfterOtp(
                        navController,
                        destRoute,
                        it.error.getMessage(context)
                    )
                },
                otpNavController,
                "otp_for_login",
                settings,
                contentPadding,
                LoginScreenDefaults.otpHeader,
                footer = LoginScreenDefaults.otpFooter
            )
        }
    }

    /**
     * Returns to the password step for the same login, marked VALID, showing the failure's
     * message.
     */
    private fun navigateToPasswordAfterOtp(
        navController: NavHostController,
        destRoute: OtpForLoginRoute,
        errorMessage: String
    ) {
        navController.navigate(
            LoginRoute.PasswordField(
                login = destRoute.login,
                loginValidity = LoginValidity.VALID,
                errorMessage = errorMessage
            )
        )
    }

    @Suppress("LongParameterList")
    private fun handleOtpResult(
        navController: NavHostController,
        loginViewModel: LoginViewModel,
        context: Context,
        destRoute: OtpForLoginRoute,
        userLoginListener: UserLoginListener,
        otpState: OtpState
    ) {
        val token = otpState.token
        // The token is read when the callback fires; without one, the user goes back to the
        // password step with a retry message.
        if (token != null) {
            loginViewModel.performLogin(
                userLoginListener,
                destRoute.login,
                destRoute.password,
                token,
                context
            )
        } else {
            navController.navigate(
                LoginRoute.PasswordField(
                    login = destRoute.login,
                    loginValidity = LoginValidity.VALID,
                    errorMessage = context.getString(R.string.signin_namespace_bt_send_retry)
                )
            )
        }
    }
}
