/*
 * Identifies a plan by id and name, with an optional commitment date and cancellation-fees URL.
 */
package app.subscription

data class OfferPlan(
    val ptaId: String,
    val name: String,
    val commitmentDate: String?,
    val cancellationFeesUrl: String?,
)
