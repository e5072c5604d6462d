/*
 * Wraps a generic eligibility with optional first and last connection date strings, returned
 * through EligibilityHolder.
 */
package account

data class AccountFirstConnectionEligibility(
        val eligibility: GenericEligibility,
        val dateFirstConnection: String?,
        val dateLastConnection: String?): EligibilityHolder {

    override fun getGenericEligibility(): GenericEligibility = eligibility

}
