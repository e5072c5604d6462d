package authenticator

import accounttype.AccountType
import com.dalrera.android.services.account.ui.AuthenticatorActivity
import com.dalrera.android.services.account.ui.model.LoginAccountProvider

/**
 * The product's add-account activity base: the family of accounts asked (the intent's account
 * type, a label) names the account type the login screen offers.
 */
abstract class BaseAuthenticatorActivity : AuthenticatorActivity() {

    /** The account type whose label is [title]. */
    abstract fun pageForTitle(title: String?): AccountType

    override fun getLoginAccountProvider(accountType: String?): LoginAccountProvider {
        val type = pageForTitle(accountType)
        return LoginAccountProvider(type.type, type.labelResId, null, null, 0, null, emptyList(), 1, null)
    }
}
