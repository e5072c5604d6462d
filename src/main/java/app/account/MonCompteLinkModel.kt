/*
 * Describes one tappable link row: its target, page reference, label texts, icon choice and click
 * behaviour. The secondary constructor turns string resource ids or raw strings into UiText values
 * and then delegates to the primary one. invokeOnClick hands the stored target to the supplied
 * callback.
 */
package app.account

import androidx.annotation.StringRes
import app.appointment.slot.UiText

data class MonCompteLinkModel(val link: String? = null,
                              val linkPageRef: String? = null,
                              val onClick: (String, String?) -> Unit,
                              val label: UiText?,
                              val subLabel: UiText? = null,
                              val isExternalLink: Boolean = false,
                              val isNotClickableLink: Boolean = false,
                              val leftDrawable: Int? = null,
                              val leftDrawableURL: String? = null,
                              val leftDrawableSupportTint: Boolean = false) {
    /**
     * A resource id wins over plain text: with labelResId set, labelText is ignored, and with
     * neither the label is null. The sub-label follows the same rule with subLabelResId and
     * subLabelText.
     */
    constructor(link: String? = null,
                linkPageRef: String? = null,
                onClick: (String, String?) -> Unit,
                @StringRes labelResId: Int? = null,
                @StringRes subLabelResId: Int? = null,
                subLabelText: String? = null,
                labelText: String? = null,
                isExternalLink: Boolean = false,
                isNotClickableLink: Boolean = false,
                leftDrawable: Int? = null,
                leftDrawableURL: String? = null,
                leftDrawableSupportTint: Boolean = false)
            : this(link,
                linkPageRef,
                onClick,
                labelResId?.let { UiText.ResourceString(it) } ?: labelText?.let { UiText.PlainText(it) },
                subLabelResId?.let { UiText.ResourceString(it) } ?: subLabelText?.let { UiText.PlainText(it) },
                isExternalLink,
                isNotClickableLink,
                leftDrawable,
                leftDrawableURL,
                leftDrawableSupportTint)

    fun invokeOnClick() {
        // A null link is passed as an empty string because the callback's first parameter is
        // non-null; linkPageRef is passed on unchanged and may be null.
        onClick((link ?: ""), linkPageRef)
    }
}
