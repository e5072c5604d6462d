package cockpit

import com.welvelia.android.selfcare.data.repository.cockpit.model.CockpitLigne

/**
 * The action behind a cockpit information card's link: the core line whose pending management or
 * transfer request the link opens.
 */
sealed interface OfferRepository {
    data class Contract(val contract: CockpitLigne) : OfferRepository
}
