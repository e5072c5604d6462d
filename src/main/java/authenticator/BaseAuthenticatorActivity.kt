package authenticator

import accounttype.AccountType
import com.dalrera.android.services.account.ui.AuthenticatorActivity
import com.dalrera.android.services.account.ui.model.LoginAccountProvider
import com.welvelia.android.redmoncompte.R

/**
 * The product's add-account activity base: the family of accounts asked (the intent's account
 * type, a label) names the account type the login screen offers, with its forgotten-password link.
 */
abstract class BaseAuthenticatorActivity : AuthenticatorActivity() {

    /** The account type whose label is [title]. */
    abstract fun pageForTitle(title: String?): AccountType

    override fun getLoginAccountProvider(accountType: String?): LoginAccountProvider {
        val type = pageForTitle(accountType)
        return LoginAccountProvider(type.type, type.labelResId, null, null, 0, null, listOf(LoginAccountProvider.LoginLink.ofValue(R.string.forgotPassword)), 1, null)
    }
}
