/*
 * Serializable, module-internal wrapper whose only content is a required household value.
 */
package com.welvelia.android.selfcare.data.model.jalsarel.v2

import kotlinx.serialization.Serializable

@Serializable
internal data class JalsaRelV2SearchInfoDataModel(
    val household: Household
)
