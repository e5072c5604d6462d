package com.welvelia.android.selfcare.enabler.authenticator

import android.accounts.AbstractAccountAuthenticator
import android.accounts.Account
import android.accounts.AccountAuthenticatorResponse
import android.accounts.AccountManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dalrera.android.services.account.service.AuthenticationService

/**
 * The app's account authenticator (registered in the manifest with res/xml/account_authenticator.xml):
 * adding an account of the app's type from the device's settings or through AccountManager opens
 * the add-account login ([MonCompteAuthenticatorActivity]), which answers the request when it ends.
 * The app hands out no tokens through the device's accounts: the other requests are refused.
 */
class MonCompteAuthenticationService : AuthenticationService() {

    override fun createAuthenticator(): AbstractAccountAuthenticator = Authenticator(this)

    private class Authenticator(private val context: Context) : AbstractAccountAuthenticator(context) {

        override fun addAccount(
            response: AccountAuthenticatorResponse,
            accountType: String,
            authTokenType: String?,
            requiredFeatures: Array<out String>?,
            options: Bundle?
        ): Bundle {
            val intent = Intent(context, MonCompteAuthenticatorActivity::class.java)
                .putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response)
                .putExtra("com.welvelia.android.accounts.accountType", accountType)
            return Bundle().apply { putParcelable(AccountManager.KEY_INTENT, intent) }
        }

        override fun editProperties(response: AccountAuthenticatorResponse, accountType: String): Bundle =
            throw UnsupportedOperationException()

        override fun confirmCredentials(response: AccountAuthenticatorResponse, account: Account, options: Bundle?): Bundle? = null

        override fun getAuthToken(response: AccountAuthenticatorResponse, account: Account, authTokenType: String, options: Bundle?): Bundle =
            throw UnsupportedOperationException()

        override fun getAuthTokenLabel(authTokenType: String): String? = null

        override fun updateCredentials(response: AccountAuthenticatorResponse, account: Account, authTokenType: String?, options: Bundle?): Bundle =
            throw UnsupportedOperationException()

        override fun hasFeatures(response: AccountAuthenticatorResponse, account: Account, features: Array<out String>): Bundle =
            Bundle().apply { putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false) }
    }
}
