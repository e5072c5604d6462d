/*
 * Request body that sends emailAddress under the JSON key emailDeSecours, which is null by
 * default.
 */
package otp.wsmodel

import com.google.gson.annotations.SerializedName

data class ModifyRescueEmailRequestWsModel (@SerializedName("emailDeSecours") val emailAddress: String? = null)
