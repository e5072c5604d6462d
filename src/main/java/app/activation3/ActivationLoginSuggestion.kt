/*
 * Order suggestion that Gson maps from the orderRef and orderName JSON fields; it is also
 * Java-serializable.
 */
package app.activation3

import java.io.Serializable

data class ActivationLoginSuggestion(
    @com.google.gson.annotations.SerializedName("orderRef") val orderRef: String,
    @com.google.gson.annotations.SerializedName("orderName") val orderName: String
) : Serializable
