/*
 * Describes one tracking entry of an order as Gson reads it from JSON, with every field kept as
 * raw text.
 */
package sav.tracking

import com.google.gson.annotations.SerializedName

/**
 * Each SerializedName gives the exact JSON key, so Kotlin properties can be renamed without
 * changing the mapping.
 */
data class SavTrackOrderDetails(
    @SerializedName("date") val date: String,
    @SerializedName("codeRelais") val codeRelais: String,
    @SerializedName("refTransporteur") val refTransporteur: String,
    @SerializedName("typeRelais") val typeRelais: String,
    @SerializedName("items") val items: String,
    @SerializedName("labelDate") val labelDate: String,
    @SerializedName("status") val status: String
)
