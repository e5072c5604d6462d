/*
 * Request body that sends phoneNumber under the JSON key mobileDeSecours, which is null by
 * default.
 */
package otp.wsmodel

import com.google.gson.annotations.SerializedName

data class ModifyRescueMobileRequestWsModel (@SerializedName("mobileDeSecours") val phoneNumber: String? = null)
