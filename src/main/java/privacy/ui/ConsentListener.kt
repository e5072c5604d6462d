package privacy.ui

import com.dalrera.android.services.privacy.model.PrivacyDataResponse
import com.dalrera.android.services.privacy.model.PrivacyParcours

/**
 * The host's side of the consent screens: told when the consent flow ends (and whether it was
 * shown), given each answer the privacy service returns, and asked to show itself busy while the
 * screen closes.
 */
interface ConsentListener {
    fun onPrivacyCompleted(wasDisplayed: Boolean)

    fun onPrivacyResponseReceived(parcours: PrivacyParcours?, response: PrivacyDataResponse?)

    fun setBusy(busy: Boolean)
}
