/*
 * Converts a user profile to and from a serializable form whose JSON keys are short or French
 * names, turning the timestamp between the profile's own type and a compact UTC string.
 */
package com.dalrera.android.services.core.ws.model

import com.dalrera.android.services.common.api.data.UserProfile
import app.core.UtcDateUtils
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so keys missing from the JSON decode as null.
 */
@Serializable
data class UserProfileWsModel(
    @SerialName("ts")
    val timestamp: String? = null,
    @SerialName("idAsc")
    val idAsc: String? = null,
    @SerialName("logins")
    val logins: List<String>? = null,
    @SerialName("civilite")
    val title: String? = null,
    @SerialName("prenom")
    val firstName: String? = null,
    @SerialName("nom")
    val name: String? = null,
    @SerialName("srr")
    val srr: Boolean? = null
) {
    companion object {}

    /**
     * Built this way, srr stays null, and the profile's lastName is stored under the nom key.
     */
    constructor(userProfile: UserProfile) : this(
        timestamp = UtcDateUtils.formatCompactUtc(userProfile.timestamp),
        idAsc = userProfile.idAsc,
        logins = userProfile.logins,
        title = userProfile.title,
        firstName = userProfile.firstName,
        name = userProfile.lastName
    )

    /**
     * A new profile is built on each read, and srr is not passed into it.
     */
    val userProfile: UserProfile
        get() = UserProfile(
            UtcDateUtils.parseCompactUtc(timestamp),
            idAsc,
            logins,
            title,
            firstName,
            name
        )

    // The string form carries none of the profile's fields.
    override fun toString(): String = ""
}
