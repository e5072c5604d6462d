/*
 * Serializable plan record whose three fields are all nullable and default to null.
 */
package com.welvelia.android.autodiag.data.model.activation

import kotlinx.serialization.Serializable

@Serializable
data class Plan(
    val ptaId: String? = null,
    val shortPackageLabel: String? = null,
    val techno: TechnoEnum? = null
)
