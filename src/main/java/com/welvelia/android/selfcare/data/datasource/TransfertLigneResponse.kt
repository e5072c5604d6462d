/*
 * Holds a success flag and message as UpdatableData; only code in this module can construct it.
 */
package com.welvelia.android.selfcare.data.datasource

import app.account.UpdatableData
import kotlinx.serialization.Serializable

@Serializable
data class TransfertLigneResponse internal constructor(
    val isSuccess : Boolean,

    val message : String,
) : UpdatableData()
