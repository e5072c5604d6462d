package com.welvelia.android.autodiag.data.model.activation

import app.account.UpdatableData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import com.welvelia.android.autodiag.data.model.cases.DeliveryContainerData

/**
 * Information relative au service d'activation
 */
@Serializable
data class ActivationData(
    // État du service d'activation
    @SerialName("activation") val activation: ActivationDataStep = ActivationDataStep(),
    // Offre
    @SerialName("offer") val offer: OfferData? = null,
    @SerialName("rdv") val rdv: RdvData? = null,
    // Delivery Container de l'offre
    @SerialName("deliveryContainer") val deliveryContainer: DeliveryContainerData? = null,
    // Utilisateur
    @SerialName("user") val user : UserData? = null,
    // Actions globales
    @SerialName("globalActions") val globalActions: List<ActivationInfoStepAction> = emptyList(),
    // Informations globales sur le droit de rétractation
    @SerialName("retraction") val retractationData: RetractationData? = null,
    // CGV
    @SerialName("cgv") val cgv: String? = null,
    // Informations globales sur la portabilité
    @SerialName("portabilite") val portabilityData: PortabilityData? = null,
    // Informations globales sur un différé
    @SerialName("deferredPayment") val deferredPayment: DeferredPayment? = null,
    // Informations globales sur un remboursement
    @SerialName("deferredPaymentRefundTransactionRequest") val deferredPaymentRefundTransactionRequest: DeferredPaymentRefundTransactionRequest? = null,
    @SerialName("cclLoan") val cclLoan: CclLoan? = null,
    @SerialName("equipements") val equipements: List<Equipement> = emptyList()
) : UpdatableData() {

    /**
     * Returns the activated step if any
     */
    fun getActivatedStep() = this.activation.steps.firstOrNull { it.stepStatus == ActivationInfoStep.StepStatus.ACTIVE }

    /**
     * Returns the home step
     */
    fun getHomeStep() = this.activation.steps.firstOrNull { it.stepTimeLine == ActivationInfoStep.StepTimeline.HOME }

    /**
     * Return the number of steps without the home step in case there is one
     */
    fun getStepsSize() = if (getHomeStep() != null) { this.activation.steps.size - 1} else { this.activation.steps.size}

    /**
     * @return Identifiant de la case active
     */
    fun getLastCurrentStepId() = activation.steps.lastOrNull { step -> step.stepTimeLine === ActivationInfoStep.StepTimeline.CURRENT }?.stepId

    /**
     * @return Label de la case active
     */
    fun getLastCurrentStepLabel() = activation.steps.lastOrNull { step -> step.stepTimeLine === ActivationInfoStep.StepTimeline.CURRENT }?.stepLabel

    /**
     * @return Numéro du step actif
     */
    fun getLastCurrentStep() = activation.steps.lastOrNull { step -> step.stepTimeLine === ActivationInfoStep.StepTimeline.CURRENT }?.stepNumber ?: 0

    /**
     * @return Id de la case complétée
     */
    fun getLastPastStepId() = activation.steps.lastOrNull { step -> step.stepTimeLine === ActivationInfoStep.StepTimeline.PAST }?.stepId

    /**
     * @return Label de la case complétée
     */
    fun getLastPastStepLabel() = activation.steps.lastOrNull { step -> step.stepTimeLine === ActivationInfoStep.StepTimeline.PAST }?.stepLabel

    /**
     * @return Dernier step passé
     */
    fun getLastPastStep() = activation.steps.lastOrNull { step -> step.stepTimeLine === ActivationInfoStep.StepTimeline.PAST }?.stepNumber ?: 0

    /**
     * @return Vrai s'il existe une case active
     */
    fun isActivated() = getActivatedStep() != null

    /**
     * @return Returns true if there is a deferred payment or a CCL loan
     */
    fun hasEcheancier() = deferredPayment != null || cclLoan != null

    /**
     * @return Returns true if the offer sign-up type is RM
     */
    fun isActivationForRM() = offer != null && SIGNUPTYPE_RM == offer.signUpType

    /**
     * Returns if current activation data concerns an activation for mobile or not
     * @return boolean value
     */
    fun isActivationForMobileAndOffer() : Boolean {
        // Only the equipment list is checked, so an empty list always gives false, whatever the
        // offer holds.
        for (equipement in equipements) {
            // The match is exact and case-sensitive: "mobile" or "MOBILE " does not count, and a
            // null product code never matches.
            if (EQUIPEMENT_PRODUCT_CODE_MOBILE == equipement.productCode) {
                // The first matching equipment is enough, so duplicates or the order of the list
                // do not change the result.
                return true
            }
        }
        // Reached only when no equipment carries the mobile product code.
        return false
    }

    /**
     * These private constants are shared by isActivationForRM and isActivationForMobileAndOffer;
     * changing a value changes what those checks accept.
     */
    companion object {
        /**
         * Compared with offer.signUpType by exact, case-sensitive equality; a missing offer makes
         * isActivationForRM false before this is used.
         */
        private const val SIGNUPTYPE_RM = "RM"
        /**
         * Compared with each equipment's productCode by exact, case-sensitive equality.
         */
        private const val EQUIPEMENT_PRODUCT_CODE_MOBILE = "MOBILE"
    }
}
