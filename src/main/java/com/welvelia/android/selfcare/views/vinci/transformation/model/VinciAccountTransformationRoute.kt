/*
 * Defines the navigation destinations of the account transformation flow as a sealed hierarchy,
 * where each destination pairs a path fragment with a stat string. The public route joins a shared
 * root to that fragment, so every destination is addressed under one prefix.
 */
package com.welvelia.android.selfcare.views.vinci.transformation.model

import com.welvelia.android.selfcare.views.vinci.transformation.VinciTransformLoginModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The constructor is private, so only the nested destinations can extend this class. The path is
 * serialized under the key "route".
 */
@Serializable
sealed class VinciAccountTransformationRoute private constructor(
    @SerialName("route") private val path: String,
    val statUri: String
) {
    /** Full navigation route, prefixed with the transformation root. */
    val route: String
        get() = "/vinci/transform$path"

    /**
     * Its route resolves to "/vinci/transform/welcome".
     */
    @Serializable
    data object Welcome : VinciAccountTransformationRoute("/welcome", "vinci_transfo_welcome")

    /**
     * Carries the login model into the confirmation screen.
     */
    @Serializable
    data class Confirmation(val data: VinciTransformLoginModel) : VinciAccountTransformationRoute("/confirmation", "vinci_transfo_confirmation")


    /** Phase de sécurisation */
    data object VerificationOtp : VinciAccountTransformationRoute("/sec", "vinci_transfo_secure_")

    @Serializable
    data object Error : VinciAccountTransformationRoute("/error", "vinci_transfo_error")

    //region Edition contacts

    /** Edition / confirmation email  */
    @Serializable
    data class ContactMailMeltatia(val value: String, val errorMessage: String? = null) :
        VinciAccountTransformationRoute("/sec/mail", "vinci_transfo_email_edition")

    /**
     * Its path is nested under the mail edition path, giving "/vinci/transform/sec/mail/otp".
     */
    data object ContactMailOtp : VinciAccountTransformationRoute("/sec/mail/otp", "vinci_transfo_email_edition_")

    /** Edition / confirmation sms  */
    @Serializable
    data class ContactPhoneMeltatia(val value: String, val errorMessage: String? = null) :
        VinciAccountTransformationRoute("/sec/phone", "vinci_transfo_phone_edition")

    /**
     * Mirrors the mail OTP step under the phone path, giving "/vinci/transform/sec/phone/otp".
     */
    data object ContactPhoneOtp : VinciAccountTransformationRoute("/sec/phone/otp", "vinci_transfo_phone_edition_")

    //endregion
}
