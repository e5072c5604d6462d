/*
 * Serializable, module-internal topology model holding a required list of nodes.
 */
package com.welvelia.android.selfcare.data.model.jalsarel.v2

import kotlinx.serialization.Serializable

@Serializable
internal data class JalsaRelV2TopologyDataModel(
    val nodes: List<Node>
)
