/*
 * Holds an offer's eligibility flags with their optional URLs and ineligibility messages, the
 * current offer, its pillars and link lists, and extends UpdatableData.
 */
package app.subscription

import app.account.UpdatableData
import app.status2.Link
import app.status2.LinkGroup

data class OfferDetails(
    val eligibilityAddRemoveOption: Boolean,
    val aroUrl: String?,
    val eligibilityOfferMigration: Boolean,
    val migUrl: String?,
    val offer: CurrentOffer,
    val numberOfSubscribedOptions: Int,
    val ineligibilityMessage: String?,
    val pillarIneligibilityMessage: String?,
    val optionIneligibilityMessage: String?,
    val pillars: List<Pillar>,
    val multisurfLinks: List<LinkGroup>,
    val helpLinks: List<Link>,
) : UpdatableData()
