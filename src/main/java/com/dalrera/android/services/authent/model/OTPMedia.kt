/*
 * A serializable OTP delivery option whose email and SMS checks test only notification by exact
 * match, so a null notification gives false for both.
 */
package com.dalrera.android.services.authent.model

import kotlinx.serialization.Serializable

@Serializable
data class OTPMedia(
    val type: String?,
    val notification: String?,
    val media: String?,
    val libelle: String?,
    val adresse: String?
) {
    @Suppress("unused")
    fun isEmail() = notification == "EMAIL"
    @Suppress("unused")
    fun isSMS() = notification == "SMS"
}
