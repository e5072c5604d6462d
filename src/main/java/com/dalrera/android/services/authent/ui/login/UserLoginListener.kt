package com.dalrera.android.services.authent.ui.login

import login.LoginProvider
import android.content.Context
import com.dalrera.android.services.authent.model.TokenResult
import com.dalrera.android.services.authent.ui.login.model.LoginValidity
import com.dalrera.android.services.common.api.data.DataResult

/**
 * The listener interface to be notified of authentication life cycle.
 */
interface UserLoginListener {

    /**
     * Enum value used to display the error in correct UI with a correct message
     * @see ErrorDisplay#UNDER_LOGIN
     * @see ErrorDisplay#UNDER_PASSWORD
     * @see ErrorDisplay#OTHER
     */
    enum class ErrorDisplay {
        /**
         * Display the error under the login
         */
        UNDER_LOGIN,

        /**
         * Display the error under the password
         */
        UNDER_PASSWORD,

        /**
         * Display the error in another place
         */
        OTHER
    }

    /**
     * Login error
     * @property errorMessage The error message to show
     * @property errorDisplay The place to display the error
     */
    data class LoginError(val errorMessage : String, val errorDisplay : ErrorDisplay)

    /**
     * Function called to authenticate the user
     * You must return if the authentication was successful or failed on this function
     *
     * @param loginName The login identifier
     * @param password The user password
     * @param loginValidity The validity of the current password
     * @param context The context
     */
    @Throws
    suspend fun authenticate(loginName: String, password: String, loginValidity: LoginValidity, context: Context) : DataResult<TokenResult, LoginError>

    /**
     * Function called to send OTP
     * You must return if the OTP was sent or not on this function
     *
     * @param challenge The challenge to used for OTP confirmation
     */
    @Throws
    suspend fun sendOtp(challenge: String) : List<LoginProvider>

    /**
     * Function called to verify the account
     *
     * @param accountInfo The account information
     * @param context The context
     */
    @Throws
    suspend fun verifyAccount(accountInfo: LoginProvider, context: Context) : DataResult<Any?, LoginError>

    /**
     * Function called to register the device
     *
     * @param accountInfo The account information
     * @param token The token
     * @param context The context
     */
    @Throws
    suspend fun registerDevice(accountInfo: LoginProvider, token: TokenResult.Token, context: Context) : DataResult<Any?, LoginError>

    /**
     * Function called to fetch user profile data
     *
     * @param accountInfo The account information
     */
    @Throws
    suspend fun fetchProfile(accountInfo: LoginProvider)

    /**
     * Function called to confirm the login
     * You must return if the login was successful or failed on this function
     *
     * @param login The login identifier
     * @param password The user password
     * @param token The token obtained by the authentication
     * @param context The context
     */
    @Throws
    suspend fun confirmLogin(login: String, password: String, token: TokenResult.Token, context: Context) : DataResult<Any?, LoginError>
}
