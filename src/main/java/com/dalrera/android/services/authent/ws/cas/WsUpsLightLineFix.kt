/*
 * Holds one record that kotlinx.serialization converts to and from JSON, mapping each JSON key
 * onto a Kotlin property.
 */
package com.dalrera.android.services.authent.ws.cas

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable and defaults to null, so a missing key decodes as null; SerialName
 * separates JSON keys such as typeCSU from property names like csuStatus.
 */
@Serializable
data class WsUpsLightLineFix(
	@SerialName(value = "crmid")
	var crmId: String? = null,
	@SerialName(value = "gamme")
	var gamme: String? = null,
	@SerialName(value = "idNC")
	var idNc: String? = null,
	@SerialName(value = "isNumericable")
	var numericable: Boolean? = null,
	@SerialName(value = "ndi")
	var ndi: String? = null,
	@SerialName(value = "profilPSW")
	var profilPsw: String? = null,
	@SerialName(value = "pseudo")
	var pseudo: String? = null,
	@SerialName(value = "statutJoya")
	var joyaStatus: String? = null,
	@SerialName(value = "technoLigne")
	var technoLine:String? = null,
	@SerialName(value = "typeCSU")
	var csuStatus: String? = null
	)
