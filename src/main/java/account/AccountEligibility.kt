/*
 * Groups an account's rescue, transformation, finalization and first-connection eligibility
 * records with optional metadata into one UpdatableData value, and defines EligibilityAction, the
 * closed set of outcomes that name which record, if any, needs action.
 */
package account

import app.account.UpdatableData

/**
 * ELLIGILITY MANAGEMENT
 */
data class AccountEligibility(
        val rescueEligibility: AccountRescueEligibility,
        val transformationEligibility: TransformationEligibility,
        val finalizationEligibility: AccountFinalizationEligibility,
        val firstConnection: AccountFirstConnectionEligibility,
        val metadata: AccountMetadata?): UpdatableData() {

    /**
     * Sealed, so a when over it must cover AllGood and all four Need variants; each Need variant
     * carries only the record it concerns.
     */
    sealed interface EligibilityAction {
        data object AllGood: EligibilityAction
        data class NeedRescueAction(val rescueEligibility: AccountRescueEligibility) : EligibilityAction
        data class NeedTransformationAction(val transformationEligibility: TransformationEligibility): EligibilityAction
        data class NeedFinalizationAction(val finalizationEligibility: AccountFinalizationEligibility): EligibilityAction
        data class NeedFirstConnectionAction(val firstConnection: AccountFirstConnectionEligibility): EligibilityAction
    }

}
