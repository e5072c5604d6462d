package consents

import com.dalrera.android.services.privacy.model.PrivacyPurpose
import com.dalrera.android.services.privacy.ui.widget.ConsentValue
import privacy.StringResources
import privacy.ui.TextResource

/**
 * Data class used to display a [PrivacyConsentsScreen].
 * @property loading indicate wheatear screen is in loading state or not.
 * @property fetchErrorMessage localized fetch error message.
 * @property header consents screen header title text.
 * @property subHeader consents screen sub header text.
 * @property intro consents screen introduce text (description).
 * @property footer consents screen footer text.
 * @property privacyPurposes consents screen purposes.
 * @property displayWarningBeforeKillApp indicate whether a warning is displayed before the app is killed.
 * @property validateErrorMessage localized validate error message.
 */
data class PrivacyConsentsScreenData(
    val loading: Boolean = false,
    val fetchErrorMessage: TextResource? = null,
    val header: TextResource? = TextResource.Value(StringResources.PRIVACY_CONSENTS_SCREEN_HEADER_TITLE),
    val subHeader: String? = null,
    val intro: String? = null,
    val footer: String? = null,
    val privacyPurposes: Map<PrivacyPurpose, ConsentValue?> = mapOf(),
    val displayWarningBeforeKillApp: Boolean = false,
    val validateErrorMessage: TextResource? = null
)
