/*
 * Optional error code and message read from a web-service error payload.
 */
package privacy.model

import com.google.gson.annotations.SerializedName

data class PrivacyErrorWsModel(

    @SerializedName("code") val code: String? = null,
    @SerializedName("message") val message: String? = null


)
