/*
 * Declares how a token is fetched from a login and password and how the current token is read
 * back. Each failure kind that fetchToken can report has its own nested exception type.
 */
package com.dalrera.android.services.account.api.repository

import com.dalrera.android.services.account.api.repository.exception.AccountNetworkException

/**
 * This interface defines a token provider
 */
interface ITokenProvider {

    /**
     * AccountNetworkException comes from the separate exception package, while the other declared
     * types are nested below.
     */
    @Throws(GetTokenOthersException::class, GetTokenAccountLockedException::class, GetTokenBadCredentialsException::class, AccountNetworkException::class, GetTokenBadCountryException::class, GetTokenBadLoginException::class, GetTokenBadPasswordException::class, GetTokenF5Exception::class)
    fun fetchToken (login: String, password: String): String

    fun getCurrentToken(): String

    /**
     * Here msg is a var and is not passed to Exception, so the inherited message stays null unlike
     * the types below.
     */
    data class GetTokenUnauthorizedException(var msg: String? = null) : Exception()
    /**
     * These two carry no message, so the type alone tells which field was rejected.
     */
    class GetTokenBadLoginException() : Exception()
    class GetTokenBadPasswordException() : Exception()
    data class GetTokenBadCredentialsException(val msg: String?): Exception(msg)
    data class GetTokenBadCountryException(val msg: String?): Exception(msg)
    data class GetTokenAccountLockedException(val msg: String?): Exception(msg)
    data class GetTokenF5Exception(val msg: String?): Exception(msg)
    data class GetTokenOthersException(val msg: String?): Exception(msg)
}
