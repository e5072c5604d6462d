/*
 * Wraps the login navigation inputs as a one-argument function. It stores the nav graph builder,
 * login state, view model, listener, route, context and nav controller at construction. When it is
 * invoked with a CountrySelectionViewModel, it forwards all of them plus that argument to
 * OtpLoginNavigation.OtpDestination.handleOtpResultBridge and returns its result.
 */
package com.dalrera.android.services.authent.ui.login;

import android.content.Context;

import androidx.compose.runtime.MutableState;
import androidx.navigation.NavGraphBuilder;
import androidx.navigation.NavHostController;

import kotlin.jvm.functions.Function1;

import otp.CountrySelectionViewModel;

public final class LoginNavGraphFunction implements Function1 {
    public final Context context;
    public final MutableState loginState;
    public final NavHostController navController;
    public final NavGraphBuilder navGraphBuilder;
    public final UserLoginListener callbacks;
    public final LoginViewModel viewModel;
    public final OtpForLoginRoute route;

    public LoginNavGraphFunction(NavGraphBuilder navGraphBuilder, MutableState mutableState, LoginViewModel loginViewModel, UserLoginListener userLoginListener, OtpForLoginRoute otpForLoginRoute, Context context, NavHostController navHostController) {
        this.navGraphBuilder = navGraphBuilder;
        this.loginState = mutableState;
        this.viewModel = loginViewModel;
        this.callbacks = userLoginListener;
        this.route = otpForLoginRoute;
        this.context = context;
        this.navController = navHostController;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument is cast to CountrySelectionViewModel, so any other type throws
        // ClassCastException. The arguments follow the constructor's order, which differs from the
        // order the fields are declared in.
        return OtpLoginNavigation.OtpDestination.handleOtpResultBridge(this.navGraphBuilder, this.loginState, this.viewModel, this.callbacks, this.route, this.context, this.navController, (CountrySelectionViewModel) obj);
    }
}
