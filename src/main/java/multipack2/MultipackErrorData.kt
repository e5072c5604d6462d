/*
 * Gson model of an error payload whose code and message may each be absent.
 */
package multipack2

import com.google.gson.annotations.SerializedName

data class MultipackErrorData(
    @SerializedName("code")
    val code: String?,
    @SerializedName("message")
    val message: String?,
)
