/*
 * Defines the screens of the account finalization flow as a sealed hierarchy, where each subtype
 * fixes a route segment and a statistics path that the two getters turn into full values. Subtypes
 * with parameters also carry screen data, such as an error message, a brand or credentials.
 */
package com.welvelia.android.selfcare.views.vinci.finalization.model

import kotlinx.serialization.Serializable

@Serializable
sealed class VinciAccountFinalizationRoute(
    private val route: String,
    private val statUri: String
) {

    @Serializable
    data class Welcome(val errorMessage: String?) : VinciAccountFinalizationRoute("/welcome", "/welcome")

    @Serializable
    data class ChooseBal(val brand: String) : VinciAccountFinalizationRoute("/bal", "bal/creation")

    @Serializable
    data object ChooseLogin : VinciAccountFinalizationRoute("/login", "login/creation")

    @Serializable
    data object ChoosePassword : VinciAccountFinalizationRoute("/password", "/password/creation")

    @Serializable
    data object Confirmation : VinciAccountFinalizationRoute("/confirmation", "/confirmation")

    /**
     * With an empty statistics path, getStatUri returns just "vinci".
     */
    @Serializable
    data class Connect(val login: String, val password: String) : VinciAccountFinalizationRoute("/connect", "")

    @Serializable
    data object ContactMailMeltatia : VinciAccountFinalizationRoute("sec/mail", "/email/validation")

    data object ContactMailOtp : VinciAccountFinalizationRoute("/sec/mail/otp", "/email/")

    @Serializable
    data object ContactMailMeltatiaUpdate : VinciAccountFinalizationRoute("/sec/mail/update", "email/edition")

    data object ContactPhoneOtp : VinciAccountFinalizationRoute("/sec/phone/otp", "/phone/")

    @Serializable
    data object Error : VinciAccountFinalizationRoute("/error", "/error")

    /**
     * ChooseLogin gives "/vinci/finalize/login", because the segment is appended with no separator
     * of its own.
     */
    fun getRoute(): String = "/vinci/finalize$route"

    /**
     * Welcome gives "vinci/welcome", and any slash comes only from the statistics path itself.
     */
    fun getStatUri(): String = "vinci$statUri"
}
