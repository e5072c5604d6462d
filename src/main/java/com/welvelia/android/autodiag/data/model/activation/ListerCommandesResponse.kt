/*
 * Wraps the decoded commandes list in an UpdatableData subtype; an absent key decodes to an empty
 * list.
 */
package com.welvelia.android.autodiag.data.model.activation

import app.account.UpdatableData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class ListerCommandesResponse(
  @SerialName("commandes")
  val commandes: List<Commande> = emptyList()
) : UpdatableData()
