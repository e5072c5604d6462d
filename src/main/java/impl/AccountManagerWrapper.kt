/*
 * Adapts Android's AccountManager to IAccountManagerWrapper for a single account type. Operations
 * on one login find the device account by exact name through deviceAccount, then add or remove it,
 * or read, set or clear its password. A login with no account raises AccountNotAvailableException.
 * Listeners registered through addAccountListener are told of accounts added and passwords
 * updated. The BaseAccount values returned hold only the name and this type.
 */
package impl

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import com.dalrera.android.services.account.api.data.BaseAccount
import com.dalrera.android.services.account.api.repository.IAccountManagerWrapper
import com.dalrera.android.services.account.api.repository.IAccountManagerWrapper.AccountNotAvailableException
import configuration.ConfigurationRepository

/** The device's accounts of one type (Android's AccountManager), with their passwords. */
class AccountManagerWrapper(context: Context, private val accountType: String) : IAccountManagerWrapper {

    private val accountManager = AccountManager.get(context)
    private val listeners = mutableListOf<IAccountManagerWrapper.AccountEventListener>()
    private var configurationRepository: ConfigurationRepository? = null

    /**
     * Scans the device accounts of this type on every call; null when no name matches.
     */
    private fun deviceAccount(login: String): Account? =
        accountManager.getAccountsByType(accountType).firstOrNull { it.name == login }

    override fun addAccount(login: String, password: String): BaseAccount {
        // A login already present throws AddAccountAlreadyExistException carrying the existing
        // account, which RepositoryImpl.keep catches to update the password instead.
        findAccount(login)?.let { throw IAccountManagerWrapper.AddAccountAlreadyExistException(it) }
        // addAccountExplicitly reports failure by returning false; then the exception is thrown
        // and no listener is told.
        if (!accountManager.addAccountExplicitly(Account(login, accountType), password, null)) {
            throw IAccountManagerWrapper.AddAccountOthersException()
        }
        // Listeners are called only after the add succeeds, on the caller's thread, in the order
        // they were added.
        listeners.forEach { it.onAccountAdded(login, password) }
        return BaseAccount(login, accountType)
    }

    override fun deleteAccount(login: String) {
        val account = deviceAccount(login) ?: throw AccountNotAvailableException()
        if (!accountManager.removeAccountExplicitly(account)) {
            throw IAccountManagerWrapper.DeleteAccountException("removeAccountExplicitly failed")
        }
    }

    /** Forgets the account's password and gives the one it held. */
    override fun resetPassword(account: BaseAccount): String {
        val deviceAccount = deviceAccount(account.login) ?: throw AccountNotAvailableException()
        // An account with no password (already cleared) raises PasswordResetException, and nothing
        // is cleared.
        val password = accountManager.getPassword(deviceAccount) ?: throw IAccountManagerWrapper.PasswordResetException(account)
        accountManager.clearPassword(deviceAccount)
        return password
    }

    override fun updatePassword(account: BaseAccount, password: String) {
        val deviceAccount = deviceAccount(account.login) ?: throw AccountNotAvailableException()
        // Listeners hear of the update only after the password is set.
        accountManager.setPassword(deviceAccount, password)
        listeners.forEach { it.onAccountUpdated(account.login, password) }
    }

    override fun findAccount(login: String): BaseAccount? = deviceAccount(login)?.let { BaseAccount(it.name, accountType) }

    override fun getAccounts(): List<BaseAccount> =
        accountManager.getAccountsByType(accountType).map { BaseAccount(it.name, accountType) }

    /** The password the device holds for [login], if any. */
    fun getPassword(login: String): String? = deviceAccount(login)?.let { accountManager.getPassword(it) }

    /** Signs the account out: its password is forgotten, the account stays. */
    override fun logoutAccount(account: BaseAccount) {
        accountManager.clearPassword(deviceAccount(account.login) ?: throw AccountNotAvailableException())
    }

    override fun addAccountListener(accountEventListener: IAccountManagerWrapper.AccountEventListener) {
        // Duplicates are not filtered: a listener added twice is told twice.
        listeners += accountEventListener
    }

    override fun addAccountCallback(configurationRepository: ConfigurationRepository) {
        this.configurationRepository = configurationRepository
    }
}
