package privacy

import com.dalrera.android.services.privacy.model.PrivacyParcours

/**
 * DalreraPrivacy configuration
 *
 * @property privacySource DalreraPrivacy source in IOC
 * @property gelDurationForRequestConsentsInMinute Gel duration to ignore request consent
 * @property privacyPolicyUrl DalreraPrivacy policy url
 * @property vendorListUrl Vendor list url
 * @property requestOptInConsents Request optin consents
 * @property requestOptOutConsents Request optout consents
 * @property allowCancelConsentRequest Allow cancel consent request
 */
data class PrivacyConfig(

    val privacySource: String,
    val gelDurationForRequestConsentsInMinute: Long = 60L * 24L, // ONE_DAY_IN_MINUTES

    val privacyPolicyUrl: String? = null,
    val vendorListUrl: String? = null,

    val requestOptInConsents: Boolean = true,
    val requestOptOutConsents: Boolean = false,

    val allowCancelConsentRequest: Boolean = false,

    val forceOptinAllAndOptOutDialogInDebug: Boolean = false,
    val defaultPrivacyParcours: PrivacyParcours = PrivacyParcours.SETTINGS
) {
    /**
     * The empty companion lets other files declare extensions on PrivacyConfig.Companion. The
     * default gel duration is 60 × 24 = 1440 minutes.
     */
    companion object
}
