package com.dalrera.android.services.authent.ui.login

import com.dalrera.android.services.authent.ui.login.model.LoginValidity
import kotlinx.serialization.Serializable

/**
 * Represents the different screens in the login flow.
 *
 * This sealed interface defines the navigation destinations for the login process, including
 * the login input, suggestions screen, and password input.
 */
@Serializable
internal sealed interface LoginRoute {
    /**
     * errorMessage defaults to null, so this route can be created without any error.
     */
    @Serializable
    data class LoginField(
        val login: String,
        val errorMessage: String? = null
    ) : LoginRoute

    @Serializable
    data object Suggestions : LoginRoute

    /**
     * LoginValidity must itself be serializable, since every property of a serializable route is
     * encoded along with it.
     */
    @Serializable
    data class PasswordField(
        val login: String,
        val loginValidity: LoginValidity,
        val errorMessage: String? = null
    ) : LoginRoute
}
