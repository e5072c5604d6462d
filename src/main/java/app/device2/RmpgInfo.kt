/*
 * Records eligibility, a mobile designation and price, with optional string start and end dates.
 */
package app.device2

data class RmpgInfo(
    val isEligible: Boolean,
    val mobileDesignation: String,
    val price: Double,
    val startDate: String?,
    val endDate: String?
)
