/*
 * Decodes the account-eligibility JSON block and converts it into the domain AccountEligibility.
 * Every sub-block may be absent; toInternalModel puts a not-eligible default
 * (GenericEligibility(false) with null extras) in place of each missing eligibility block, while
 * missing metadata stays null. The two first-connection blocks collapse into a single value,
 * chosen through the FeatureFlags brand checks.
 */
package com.welvelia.android.selfcare.data.repository.account.model.eligibility

import account.AccountEligibility
import account.AccountFinalizationEligibility
import account.AccountFirstConnectionEligibility
import account.AccountRescueEligibility
import account.GenericEligibility
import account.TransformationEligibility
import flavor.FeatureFlags
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class AccountEligibilityDataModel(
    @SerialName("infosDeSecours")
    val rescueEligibility: AccountRescueEligibilityDataModel?,
    @SerialName("transformation")
    val transformationEligibility: AccountTransformationEligibilityDataModel?,
    @SerialName("finalisation")
    val finalizationEligibility: AccountFinalizationEligibilityDataModel?,
    @SerialName("premiereConnexionSfr")
    val firstConnectionSfrEligibility: AccountFirstConnectionEligibilityDataModel?,
    @SerialName("premiereConnexionRed")
    val firstConnectionRedEligibility: AccountFirstConnectionEligibilityDataModel?,
    @SerialName("donneesCompte")
    val metadata: AccountMetadataDataModel?
) {
    /**
     * FeatureFlags is read on each call, so the brand choice reflects the flags at conversion
     * time, not at decoding time.
     */
    fun toInternalModel(): AccountEligibility = AccountEligibility(
        rescueEligibility?.toInternalModel() ?: AccountRescueEligibility(GenericEligibility(false), null, null),
        transformationEligibility?.toInternalModel() ?: TransformationEligibility(GenericEligibility(false)),
        finalizationEligibility?.toInternalModel() ?: AccountFinalizationEligibility(GenericEligibility(false), null),
        // The first-connection eligibility is taken from the entry matching the current brand
        when {
            // SFR is checked first; without an SFR entry, the Red entry is used only if
            // isSecondaryBrand() is also true.
            FeatureFlags.isPrimaryBrand() && firstConnectionSfrEligibility != null -> firstConnectionSfrEligibility.toInternalModel()
            // If both brand checks pass and both entries exist, the SFR entry wins; when neither
            // brand flag is true, both entries are ignored and the default applies.
            FeatureFlags.isSecondaryBrand() && firstConnectionRedEligibility != null -> firstConnectionRedEligibility.toInternalModel()
            else -> AccountFirstConnectionEligibility(GenericEligibility(false), null, null)
        },
        metadata?.toInternalModel()
    )
}
