package com.dalrera.android.services.privacy.model

/**
 * The user's answer to a consents request: the purposes with their new values.
 */
class PrivacyDataAnswer {

    val privacyPurposeList: MutableList<PrivacyPurpose> = mutableListOf()

    /** True when at least one purpose's new value differs from the value kept for it. */
    val isConsentsUpdated: Boolean
        get() = privacyPurposeList.any { it.newValue != it.currentValue }
}
