/*
 * Immutable serializable record that bundles a drawable resource id, identifiers, owner and plan
 * text, and boolean flags for removal, management and transfer.
 */
package com.welvelia.android.selfcare.views.cockpit.compose.management

import androidx.annotation.DrawableRes
import kotlinx.serialization.Serializable

/**
 * Because lineType has a default, kotlinx.serialization lets it be missing from decoded input, and
 * it is then null.
 */
@Serializable
data class ZenviRiaModel(
    @DrawableRes val iconResId: Int,
    val number: String,
    val lineId: String?,
    val pseudo: String?,
    val ownerLogin: String,
    val plan: String?,
    val contractId: String,
    val isRemovable: Boolean,
    val isManagedByAnother: Boolean,
    val isTranformableToTiersAllowed: Boolean,
    val isTransferToMainAllowed: Boolean,
    val lineType: ZenviRiaType? = null,
)
