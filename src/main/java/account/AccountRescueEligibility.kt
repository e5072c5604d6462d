/*
 * Holds a generic eligibility plus optional rescue phone and email media, and exposes the
 * eligibility through EligibilityHolder.
 */
package account

data class AccountRescueEligibility(
        val eligibility: GenericEligibility,
        val rescuePhone: AccountRescueMedia?,
        val rescueEmail: AccountRescueMedia?): EligibilityHolder {

    override fun getGenericEligibility(): GenericEligibility = eligibility
}
