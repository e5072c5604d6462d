/*
 * Carbon equivalence card: a title, equivalent items and an optional donation card.
 */
package conso.carbone

data class EquivalenceUiModel(
    val title: String,
    val equivalence: List<ConsoCarbonItem>,
    val donationCard: DonationCardModel?
)
