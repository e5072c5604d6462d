package app.activation3

import java.io.Serializable

/**
 * Both fields are non-null, and each annotation names its own property.
 */
data class ActivationLoginSuggestion(
    @ef.c("orderRef") val orderRef: String,
    @ef.c("orderName") val orderName: String
) : Serializable
