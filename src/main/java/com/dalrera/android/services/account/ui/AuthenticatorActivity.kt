package com.dalrera.android.services.account.ui

import android.accounts.AccountAuthenticatorResponse
import android.accounts.AccountManager
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.NavHostFragment
import com.dalrera.android.services.account.DalreraAccount
import com.dalrera.android.services.account.ui.fragment.ForgotPasswordFragment
import com.dalrera.android.services.account.ui.fragment.LoginFragment
import com.dalrera.android.services.account.ui.fragment.LoginHelpFragment
import com.dalrera.android.services.account.ui.model.LoginAccountProvider
import com.dalrera.android.services.common.api.data.Event
import databinding.AccountActivityBinding
import org.slf4j.LoggerFactory
import navigation.NavigationHelper
import res.AccountIds
import res.AccountStrings
import androidx.navigation.ui.NavigationUI
import view.AuthenticatorView

/**
 * A login interface to be used to connect an account on the device
 * The format of the incoming intent is expected to be as following
 *
 * {
 *    KEY_ACCOUNT_AUTHENTICATOR_RESPONSE (AccountAuthenticatorResponse),
 *    com.welvelia.android.accounts.accountType (String) - The family of accounts,
 *    com.welvelia.android.accounts.username (String (optional)) - The username to be used for login,
 *    data (String (optional)) - "/theme/account/cc2" to use the cc2 login arguments when a username is given.
 * }
 */
abstract class AuthenticatorActivity : AppCompatActivity(), AuthenticatorView {

    /**
     * Both are set in onCreate; touching them earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var dalreraAccountActivityBinding: AccountActivityBinding
    private lateinit var navHost: NavHostFragment

    /** The account authentication response for allowing the authenticator to deliver a result */
    private var accountAuthenticatorResponse: AccountAuthenticatorResponse? = null

    /** The result bundle to delivery to Android OS */
    private var resultBundle: Bundle? = null

    /** The family of accounts for which this activity was started*/
    private var accountType: String? = null

    /**
     * Provide the login account provider for the given account type
     */
    abstract fun getLoginAccountProvider(accountType: String?): LoginAccountProvider

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Sent on every creation, including recreation after a configuration change, since it sits
        // outside the savedInstanceState check.
        DalreraAccount.getInstance().eventListener.trackEvent(
                Event.newBuilder()
                        .typeView()
                        .key(getString(AccountStrings.accountEventKey))
                        .value(packageName)
                        .build()
        )

        // Now gather the data from the intent
        setAccountAuthenticatorResponse(intent.getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE))
        // Tells AccountManager the request is still in progress, so the caller keeps waiting for
        // the result delivered in finish.
        getAccountAuthenticatorResponse()?.onRequestContinued()

        // May be null when the extra is missing; it is passed on to getLoginAccountProvider as is.
        setAccountType(intent.getStringExtra("com.welvelia.android.accounts.accountType"))

        // Now on with the UI
        dalreraAccountActivityBinding = AccountActivityBinding.inflate(layoutInflater)

        setContentView(dalreraAccountActivityBinding.root)
        // The toolbar becomes the action bar so Up clicks reach onSupportNavigateUp.
        setSupportActionBar(dalreraAccountActivityBinding.toolbar)

        // Retrieve NavController
        navHost = supportFragmentManager.findFragmentById(AccountIds.navHost) as NavHostFragment
        NavigationUI.setupActionBarWithNavController(this, navHost.navController)


        // Handle destination changes
        navHost.navController.addOnDestinationChangedListener { _: NavController, destination: NavDestination, _: Bundle? ->
            NavigationHelper.createDestinationEvent(this, destination)?.let {
                // Tracker
                val eventListener = DalreraAccount.getInstance().eventListener
                // Destinations for which no event is created are not reported.
                eventListener.trackEvent(
                        it.build()
                )
            }
        }

        // Start on the login screen
        if (savedInstanceState == null) {
            // Removes any login entry and everything above it, so the login screen is not stacked
            // twice. On recreation the controller restores its own back stack, so this is skipped.
            navHost.navController.popBackStack(AccountIds.login, true)
            NavigationHelper.navigate(
                    navHost.navController,
                    AccountIds.login,
                    createLoginBundle(intent?.getStringExtra("com.welvelia.android.accounts.username"), "/theme/account/cc2" == intent?.dataString)
            )
        }

    }

    open fun createLoginBundle(username: String?, cc2Theme: Boolean): Bundle {
        // The cc2 arguments need a username; without one, the generic arguments are used even for
        // the cc2 data string.
        return if (cc2Theme && username != null) {
            LoginFragment.createLoginArguments(
                    getLoginAccountProvider(getAccountType()),
                    username
            )
        } else {
            LoginFragment.createArguments(
                    getLoginAccountProvider(getAccountType()),
                    username,
                    null,
                    false
            )
        }
    }

    /**
     * Every exit goes through here, so the caller always gets exactly one reply: the stored
     * result, or a cancel.
     */
    override fun finish() {
        // Handle response to Android OS
        getAccountAuthenticatorResponse()?.let {
            val bundle = getResultBundle()
            bundle?.let { result ->
                it.onResult(result)
            }
            // No stored bundle means no login succeeded, so the caller receives
            // ERROR_CODE_CANCELED.
            if (bundle == null) {
                it.onError(AccountManager.ERROR_CODE_CANCELED, "canceled")
            }
        }
        // Cleared before super.finish so a second finish call sends nothing more.
        setAccountAuthenticatorResponse(null)

        super.finish()
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up acts like Back: it pops the navigation stack or, on the last screen, finishes with a
        // cancel.
        onBackPressed()
        return true
    }

    /**
     * Account provider changes are not handled here
     *
     * @param accountProvider the selected provider
     * @param providers the list of all providers
     *
     */
    override fun onProvidersChanged(accountProvider: LoginAccountProvider, providers: List<LoginAccountProvider>?) {
    }

    /**
     * Show Forgot password screen
     *
     * @param username the username
     */
    override fun showForgotPassword(accountProvider: LoginAccountProvider, username: String?) {
        NavigationHelper.navigate(
                navHost.navController,
                AccountIds.forgotPassword,
                username.let {
                    ForgotPasswordFragment.createArguments(
                            accountProvider = accountProvider,
                            login = username
                    )
                }
        )
    }

    /**
     * Show Login Help
     */
    override fun showLoginHelp(titleRes: Int, informationRes: Int) {
        NavigationHelper.navigate(
                navHost.navController,
                AccountIds.loginHelp,
                LoginHelpFragment.createArguments(
                        title = getString(titleRes),
                        arrayTextRes = informationRes
                )
        )
    }

    /**
     * The user is now logged in
     *
     * @param login the selected login
     * @param accountType the account type
     * @param token the authentication token
     */
    override fun onLoginSuccess(login: String, accountType: String, token: String) {
        // Now return to the Authenticator thread
        val bundle = Bundle()
        // These keys are what AccountManager expects in an authenticator result.
        bundle.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, true)
        bundle.putString(AccountManager.KEY_ACCOUNT_NAME, login)
        bundle.putString(AccountManager.KEY_ACCOUNT_TYPE, accountType)
        bundle.putString(AccountManager.KEY_AUTHTOKEN, token)
        // Must be stored before finish, which reads it and hands it to onResult.
        updateResultBundle(bundle)

        // Return to end
        val returnIntent = Intent()
        // The same values also go back as the activity result for callers that started this screen
        // for a result.
        returnIntent.putExtras(bundle)
        setResult(RESULT_OK, returnIntent)
        finish()
    }

    /**
     * The user skipped the login step
     */
    override fun onLoginSkipped() {
        // Do nothing, let the caller mange
    }

    override fun openUrl(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // Needed to open the browser in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        try {
            // When no app can handle the URL, nothing happens.
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // Do nothing, no activity to manage the intent
        }
    }

    /**
     * Get the account authentication response for allowing the authenticator to deliver a result
     *
     * @return the response
     */
    open fun getAccountAuthenticatorResponse(): AccountAuthenticatorResponse? {
        // finish reads the response, type and result through these open accessors, so subclass
        // overrides change what is delivered.
        return accountAuthenticatorResponse
    }

    /**
     * Get the family of accounts for which this activity was started
     *
     * @return the account type
     */
    open fun getAccountType(): String? {
        return accountType
    }

    /**
     * Get the result bundle to delivery to Android OS
     *
     * @return the result bundle
     */
    open fun getResultBundle(): Bundle? {
        return resultBundle
    }

    /**
     * Update the result bundle to delivery to Android OS
     *
     * @param resultBundle the result
     */
    open fun updateResultBundle(resultBundle: Bundle) {
        // Replaces any earlier bundle; only the latest is delivered.
        setResultBundle(resultBundle)
    }

    /**
     * Set the account authentication response for allowing the authenticator to deliver a result
     *
     * @param accountAuthenticatorResponse this element to set
     */
    open fun setAccountAuthenticatorResponse(accountAuthenticatorResponse: AccountAuthenticatorResponse?) {
        this.accountAuthenticatorResponse = accountAuthenticatorResponse
    }

    /**
     * Set the family of accounts for which this activity was started
     *
     * @param accountType this element to set
     */
    open fun setAccountType(accountType: String?) {
        this.accountType = accountType
    }

    /**
     * Set the result bundle to delivery to Android OS
     *
     * @param resultBundle this element to set
     */
    open fun setResultBundle(resultBundle: Bundle?) {
        this.resultBundle = resultBundle
    }

    companion object {

        init {
            LoggerFactory.getLogger(AuthenticatorActivity::class.java)
        }
    }
}
