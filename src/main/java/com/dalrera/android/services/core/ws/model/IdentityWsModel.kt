/*
 * Serializable web service model of a user identity that converts between the integer identity
 * type used by Identity and the string names sent over the wire. The secondary constructor maps an
 * Identity into wire fields through getTypeName. On the way back in, getIdentityType and
 * getUserProfileData turn the decoded fields into app values. Every property defaults to null, so
 * JSON missing any key still decodes.
 */
package com.dalrera.android.services.core.ws.model

import androidx.annotation.RestrictTo
import com.dalrera.android.services.common.api.data.Identity
import com.dalrera.android.services.common.api.data.UserProfile
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class IdentityWsModel(
        @SerialName("type") val type: String? = null,
        @SerialName("value") val value: String? = null,
        @SerialName("isNetworkAuthenticated") val isNetworkAuthenticated: Boolean? = null,
        @SerialName("userProfile") val userProfile: UserProfileWsModel? = null) {

    /**
     * Builds the wire model from an Identity: the integer type becomes its name, userId fills
     * value, and userProfile is wrapped only when present, otherwise left null.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    constructor(identity: Identity) : this(
            getTypeName(identity.type),
            identity.userId,
            identity.isNetworkAuthenticated,
            identity.userProfile?.let {
                UserProfileWsModel(it)
            }
    )

    /** Maps the web service type name to the identity user type; unknown names fall back to 6. */
    fun getIdentityType(): Int = when (type) {
        TYPE_NETWORK_MSISDN_VALUE -> 0
        TYPE_NETWORK_NDI_VALUE -> 1
        TYPE_APP_SFR_VALUE -> 2
        TYPE_APP_NC_VALUE -> 3
        TYPE_APP_OMT_VALUE -> 4
        TYPE_APP_PT_VALUE -> 5
        TYPE_APP_LOGIN_VALUE -> 6
        TYPE_APP_MAILBOX_SFR_VALUE -> 7
        TYPE_APP_NEXT_VALUE -> 8
        TYPE_APP_CRM_ID_VALUE -> 9
        TYPE_APP_IDUR_VALUE -> 10
        else -> 6
    }

    /**
     * Gives null when no profile was decoded.
     */
    fun getUserProfileData(): UserProfile? = userProfile?.userProfile

    /**
     * Returns an empty string, so logging this model prints none of its fields.
     */
    override fun toString(): String = ""

    companion object {

        /**
         * Inverse of getIdentityType for 0 to 10, so each of those values survives a round trip.
         * Any other value, such as 11, becomes "UNKNOWN", which getIdentityType reads back as 6.
         */
        fun getTypeName(type: Int): String = when (type) {
            0 -> TYPE_NETWORK_MSISDN_VALUE
            1 -> TYPE_NETWORK_NDI_VALUE
            2 -> TYPE_APP_SFR_VALUE
            // 5 maps to "LOGIN_PT", which getIdentityType reads back as 5.
            5 -> TYPE_APP_PT_VALUE
            4 -> TYPE_APP_OMT_VALUE
            3 -> TYPE_APP_NC_VALUE
            6 -> TYPE_APP_LOGIN_VALUE
            7 -> TYPE_APP_MAILBOX_SFR_VALUE
            8 -> TYPE_APP_NEXT_VALUE
            9 -> TYPE_APP_CRM_ID_VALUE
            10 -> TYPE_APP_IDUR_VALUE
            else -> "UNKNOWN"
        }

        const val TYPE_NETWORK_MSISDN_VALUE = "MSISDN"
        const val TYPE_NETWORK_NDI_VALUE = "NDI"
        const val TYPE_APP_SFR_VALUE = "LOGIN_SFR"
        const val TYPE_APP_NC_VALUE = "LOGIN_NC"
        const val TYPE_APP_OMT_VALUE = "LOGIN_OMT"
        const val TYPE_APP_PT_VALUE = "LOGIN_PT"
        const val TYPE_APP_LOGIN_VALUE = "LOGIN"
        const val TYPE_APP_MAILBOX_SFR_VALUE = "MAILBOX_SFR"
        const val TYPE_APP_NEXT_VALUE = "LOGIN_NEXT"
        const val TYPE_APP_CRM_ID_VALUE = "CRM_ID"
        const val TYPE_APP_IDUR_VALUE = "IDUR"
    }
}
