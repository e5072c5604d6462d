/*
 * Kotlinx-serializable login state; both login lists default to empty, while connectedLoginRemoved
 * has no default and must be given.
 */
package com.welvelia.android.selfcare.views.vinci.transformation

import kotlinx.serialization.Serializable

@Serializable
data class VinciTransformLoginModel(
    val login : String?,
    val listLogins : List<String> = emptyList(),
    val listRemovedLogins: List<String> = emptyList(),
    val connectedLoginRemoved :Boolean
)
