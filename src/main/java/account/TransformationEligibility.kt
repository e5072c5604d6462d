package account

/**
 * Whether the account can be transformed; like the other eligibilities of [AccountEligibility],
 * it holds a generic eligibility.
 */
data class TransformationEligibility(
        val eligibility: GenericEligibility): EligibilityHolder {

    override fun getGenericEligibility(): GenericEligibility = eligibility
}
