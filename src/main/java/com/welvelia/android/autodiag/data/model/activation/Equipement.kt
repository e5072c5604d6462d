/*
 * Holds one equipment entry for kotlinx.serialization; each field is a nullable string defaulting
 * to null, so absent keys still decode.
 */
package com.welvelia.android.autodiag.data.model.activation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Equipement (
  @SerialName("productCode")
  val productCode: String? = null,
  @SerialName("actionType")
  val actiontype: String? = null,
  @SerialName("sapCode")
  val sapCode: String? = null,
  @SerialName("productLabel")
  val productlabel: String? = null,
)
