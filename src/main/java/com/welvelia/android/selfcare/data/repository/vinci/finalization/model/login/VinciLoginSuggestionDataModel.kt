/*
 * Deserializes the login suggestion strings found under the "suggestions" key and maps them into
 * VinciLoginSuggestion.
 */
package com.welvelia.android.selfcare.data.repository.vinci.finalization.model.login

import app.account.UpdatableData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import login2.VinciLoginSuggestion

@Serializable
data class VinciLoginSuggestionDataModel(
    @SerialName("suggestions")
    val suggestions: List<String>  = emptyList()
) : UpdatableData() {
    /**
     * The list is passed through as is, and an absent key gives an empty list rather than null.
     */
    fun toInternalModel(): VinciLoginSuggestion {
        return VinciLoginSuggestion(
            suggestions = suggestions
        )
    }
}
