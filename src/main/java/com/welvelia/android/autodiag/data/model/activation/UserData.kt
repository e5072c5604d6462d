/*
 * Carries optional name, first name and email fields, serialized under the JSON keys given by each
 * SerialName; any missing key decodes as null.
 */
package com.welvelia.android.autodiag.data.model.activation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON keys differ from the property names: nom is read and written as name, and prenom as
 * firstName.
 */
@Serializable
data class UserData(
    @SerialName("name")
    val nom: String? = null,
    @SerialName("firstName")
    val prenom: String? = null,
    @SerialName("email")
    val email: String? = null
)
