/*
 * Combines several AccountStore instances, keyed by account type, behind one AccountRepositoryApi.
 * Every suspend operation runs its blocking store calls inside withContext on the injected
 * dispatcher, which defaults to Dispatchers.Default. Listing and plain removal go across all
 * managers, while the password and typed-removal calls pick one manager through getAccountManager.
 * A missing account is usually absorbed as a null result or a no-op, but an unknown account type
 * propagates as AccountTypeNotFoundException.
 */
package app.account2

import app.api.AccountRepositoryApi
import app.api.AccountStore
import app.model.AccountTypeManager
import app.model.BaseAccount
import app.sdk.Sdk.AccountTypeNotFoundException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.slf4j.LoggerFactory

/**
 * This class represents the [AccountRepository] and it gives access to provided managers
 * that can read, manage and retrieve accounts
 */
internal class AccountRepository constructor(private val accountManagers: Map<String, AccountTypeManager>,
                                             private val dispatcher: CoroutineDispatcher = Dispatchers.Default
) : AccountRepositoryApi {


    /**
     * Results are concatenated in the iteration order of the map's values, and each store lists
     * only its own type.
     */
    override suspend fun getAccounts() : List<BaseAccount> {
        return withContext(dispatcher) {
            val accounts: MutableList<BaseAccount> = mutableListOf()
            getAccountManagers().forEach { manager: AccountTypeManager ->
                    accounts.addAll(manager.accountManager.getAccounts())
            }
            accounts
        }
    }

    /**
     * Tries every manager, so one failing store does not stop removal from the others. Only the
     * last RemoveAccountException is kept, and it is thrown after the loop.
     */
    override suspend fun removeAccount(login: String) {
        return withContext(dispatcher) {
            var removeError: AccountStore.RemoveAccountException? = null
            getAccountManagers().forEach { manager: AccountTypeManager ->
                try {
                    manager.accountManager.removeAccount(login)
                } catch (e: AccountStore.AccountNotFoundException) {
                    // nothing to do here: the manager exists but doesn't contain the account
                } catch (e: AccountStore.RemoveAccountException) {
                    removeError = e
                }
            }
            removeError?.let { throw it }
        }
    }

    /**
     * An empty login returns null without any lookup. A missing account or a stored null password
     * also gives null. An unknown account type is not caught here and propagates.
     */
    override suspend fun getPassword(accountType: String, login: String): String? {
        return withContext(dispatcher) {
            var password: String?
            if(login.isNotEmpty()) {
                try {
                    val accountManager = getAccountManager(accountType).accountManager
                    password = accountManager.getPassword(
                        accountManager.getAccount(login)
                    )
                } catch (e: AccountStore.AccountNotFoundException) {
                    password = null
                } catch (e: AccountStore.PasswordNotFoundException) {
                    password = null
                    // a null value for the password is returned in any case
                }
            } else {
                password = null
            }

            password
        }
    }
    /**
     * A missing login is silently ignored. An unknown account type still propagates as
     * AccountTypeNotFoundException.
     */
    override suspend fun setPassword(accountType: String, login: String, password: String) {
        return withContext(dispatcher) {
            try {
                val accountManager = getAccountManager(accountType).accountManager
                accountManager.changePassword(accountManager.getAccount(login), password)
            } catch (e: AccountStore.AccountNotFoundException) {
                // nothing to do here
            }
        }
    }

    /**
     * Unlike removeAccount, only the manager for the given type is touched, and its removal
     * failure reaches the caller directly.
     */
    override suspend fun removeAccountForType(accountType: String, login: String) {
        return withContext(dispatcher) {
            try {
                getAccountManager(accountType).accountManager.removeAccount(login)
            } catch (e: AccountStore.AccountNotFoundException) {
                // nothing to do here
            } catch (e: AccountStore.RemoveAccountException) {
                throw e
            }
        }
    }

    override fun getAccountManager(accountType: String): AccountTypeManager {
        return accountManagers[accountType] ?: throw AccountTypeNotFoundException()
    }

    /**
     * Returns a copy, so callers iterating it are unaffected by changes to the list.
     */
    fun getAccountManagers(): List<AccountTypeManager> = ArrayList(accountManagers.values)

    companion object {
        private val LOG = LoggerFactory.getLogger(AccountRepository::class.java)
    }
}
