/*
 * Declares the account operations callers run against the platform account store, each working
 * with BaseAccount values. Each operation names in its Throws annotation the nested exception
 * types it can report. Listeners receive the login and password when an account is added or
 * updated.
 */
package com.dalrera.android.services.account.api.repository

import com.dalrera.android.services.account.api.data.BaseAccount

import configuration.ConfigurationRepository

/**
 * This interface defines a wrapper around the [android.accounts.AccountManager].
 */
interface IAccountManagerWrapper {

    /**
     * An existing login is reported through AddAccountAlreadyExistException, which carries that
     * existing account; any other failure uses AddAccountOthersException, optionally with a cause.
     */
    @Throws(AddAccountAlreadyExistException::class, AddAccountOthersException::class)
    fun addAccount(login: String, password: String): BaseAccount

    @Throws(AccountNotAvailableException::class, DeleteAccountException::class)
    fun deleteAccount(login: String)

    /**
     * On failure, PasswordResetException carries the account whose reset was attempted, so callers
     * can act on it.
     */
    @Throws(PasswordResetException::class, AccountNotAvailableException::class)
    fun resetPassword(account: BaseAccount): String

    @Throws(AccountNotAvailableException::class)
    fun updatePassword(account: BaseAccount, password: String)

    /**
     * A null result and AccountNotAvailableException are separate outcomes that callers must each
     * handle.
     */
    @Throws(AccountNotAvailableException::class)
    fun findAccount(login: String): BaseAccount?

    fun getAccounts(): List<BaseAccount>

    @Throws(AccountNotAvailableException::class)
    fun logoutAccount(account: BaseAccount)

    fun addAccountListener(accountEventListener: AccountEventListener)

    fun addAccountCallback(configurationRepository: ConfigurationRepository)

    interface AccountEventListener {
        fun onAccountAdded(login: String, password: String)
        fun onAccountUpdated(login: String, password: String)
    }

    class AccountNotAvailableException : Exception()

    /**
     * Being data classes, these exceptions compare equal when their carried values match.
     */
    data class PasswordResetException(val resetAccount: BaseAccount) : Exception()

    data class DeleteAccountException(val msg: String?) : Exception(msg)

    data class AddAccountAlreadyExistException(val existingAccount: BaseAccount) : Exception()

    class AddAccountOthersException : Exception {
        constructor() : super()
        constructor(e: Throwable) : super(e)
    }
}
