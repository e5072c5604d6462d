package com.dalrera.android.services.privacy.model

/**
 * The privacy web service's answer for a parcours: the texts of the consents screen, whether to
 * show it, and the purposes asked.
 */
class PrivacyDataResponse(
    val title: String? = null,
    val header: String? = null,
    val footer: String? = null,
    val isDisplay: Boolean = false,
    val privacyPurposeList: List<PrivacyPurpose> = emptyList()
) {
    /** The terms are to be shown (the consents asked) when the answer lists a purpose. */
    fun needCguDisplay(): Boolean = privacyPurposeList.isNotEmpty()
}
