/*
 * Pairs the active plan with an optional upcoming plan and its line type.
 */
package app.subscription

data class CurrentOffer(
    val currentPlan: OfferPlan,
    val futurePlan: OfferPlan?,
    val offerType: LineType,
)
