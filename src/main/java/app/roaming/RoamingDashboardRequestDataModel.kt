/*
 * Gson request body: from may be null, while to and pushOptions are required.
 */
package app.roaming

import com.google.gson.annotations.SerializedName

data class RoamingDashboardRequestDataModel(
    @SerializedName("paysOrigine")
    val from: String?,
    @SerializedName("paysDestination")
    val to: String,
    @SerializedName("pushOptions")
    val pushOptions: Boolean
)
