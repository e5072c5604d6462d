/*
 * Pairs a generic eligibility with an optional date string, exposed through EligibilityHolder.
 */
package account

data class AccountFinalizationEligibility(
        val eligibility: GenericEligibility,
        val date: String?): EligibilityHolder {

    override fun getGenericEligibility(): GenericEligibility = eligibility

}
