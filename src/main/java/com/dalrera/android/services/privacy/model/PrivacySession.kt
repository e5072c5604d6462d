package com.dalrera.android.services.privacy.model

import java.io.Serializable

/**
 * The person whose privacy consents are asked and kept: the id the consents are filed under
 * (a line number), an optional display name, and the kind of customer.
 */
data class PrivacySession @JvmOverloads constructor(
    val identifiant: String,
    val pseudo: String? = null,
    val type: Type = Type.E_CLIENT
) : Serializable {

    enum class Type {
        E_CLIENT,
        OTHER
    }
}
