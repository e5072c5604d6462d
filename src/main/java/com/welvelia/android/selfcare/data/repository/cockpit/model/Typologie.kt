/*
 * Bundles nine boolean flags into one value that kotlinx.serialization can encode and decode.
 */
package com.welvelia.android.selfcare.data.repository.cockpit.model

import kotlinx.serialization.Serializable

/**
 * When decoding, a missing field takes its default, so empty input yields actif and mobile true
 * and the rest false.
 */
@Serializable
data class Typologie(
    val actif: Boolean = true,
    val mobile: Boolean = true,
    val box4G: Boolean = false,
    val cogeree: Boolean = false,
    val demandeGestionEncours: Boolean = false,
    val demandeTransfertEncours: Boolean = false,
    val geree: Boolean = false,
    val home: Boolean = false,
    val resilie: Boolean = false
)
