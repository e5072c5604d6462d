package com.dalrera.android.services.privacy.model

import java.io.Serializable

/**
 * One consent purpose as the privacy web service gives it: its type, the value kept for it and
 * its texts. [newValue] is the user's pending choice, set before an answer is sent. Purposes are
 * compared by identity: callers key maps by them while changing [newValue].
 */
class PrivacyPurpose(
    val typeConsent: String? = null,
    val currentValue: Boolean = false,
    val label: String? = null,
    val question: String? = null,
    val shortQuestion: String? = null,
    val longQuestion: String? = null,
    val about: String? = null,
    val defaultValue: Boolean = false,
    val lastModificationDate: String? = null,
    val isConsentExpired: Boolean? = null
) : Serializable {

    var newValue: Boolean = currentValue
}
