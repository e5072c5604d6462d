/*
 * Holds the transfer and tier-creation eligibility flags, each false unless set.
 */
package com.welvelia.android.selfcare.data.repository.cockpit.model

import kotlinx.serialization.Serializable

@Serializable
data class CockpitSyntheseEligibility(
    val transfertAutorise: Boolean = false,
    val creationTierAutorisee: Boolean = false
)
