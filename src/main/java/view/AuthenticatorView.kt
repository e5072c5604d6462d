package view

import com.dalrera.android.services.account.ui.model.LoginAccountProvider

/**
 * What the add-account screens ask of the activity that hosts them: the account provider chosen,
 * the forgotten-password and login-help screens, the end of the login (success or skipped) and
 * opening a link.
 */
interface AuthenticatorView {

    fun onProvidersChanged(accountProvider: LoginAccountProvider, providers: List<LoginAccountProvider>?)

    fun showForgotPassword(accountProvider: LoginAccountProvider, username: String?)

    fun showLoginHelp(titleRes: Int, informationRes: Int)

    fun onLoginSuccess(login: String, accountType: String, token: String)

    fun onLoginSkipped()

    fun openUrl(url: String)
}
