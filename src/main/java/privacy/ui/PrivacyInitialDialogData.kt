/*
 * Holds a session together with the opt-out and opt-in responses fetched for it; either response
 * may be null.
 */
package privacy.ui

import com.dalrera.android.services.privacy.model.PrivacyDataResponse
import com.dalrera.android.services.privacy.model.PrivacySession

internal data class PrivacyInitialDialogData(
    val session: PrivacySession,
    val privacyDataResponseOptOut: PrivacyDataResponse?,
    val privacyDataResponseOptIn: PrivacyDataResponse?
)
