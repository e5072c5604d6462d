package app.offer2.model

import app.account.UpdatableData
import app.status2.LinkGroup

/**
 * The offer-management links of a line ("parc gestion" web service), one group per card.
 */
class OfferGestionResult(val linkGroups: List<LinkGroup>) : UpdatableData()
