/*
 * Plan dates are held as strings, and only the next start date may be null.
 */
package app.roaming

data class PlanModel(
    val msisdn: String,
    val name: String,
    val currentPlanStartDate: String,
    val currentPlanEndDate: String,
    val nextPlanStartDate: String?,

    )
