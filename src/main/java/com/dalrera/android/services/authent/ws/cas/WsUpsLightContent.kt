package com.dalrera.android.services.authent.ws.cas

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The account sheet the CAS profile service answers with. */
@Serializable
data class WsUpsLightContent(
    @SerialName(value = "civilite")
    var civility: String? = null,
    @SerialName(value = "nom")
    var lastName: String? = null,
    @SerialName(value = "prenom")
    var firstName: String? = null,
    @SerialName(value = "idAsc")
    var idAsc: String? = null,
    @SerialName(value = "idOTT")
    var idOTT: String? = null,
    @SerialName(value = "logins")
    var loginList: List<String>? = null,
    @SerialName(value = "lignesMobiles")
    var mobileLineList: List<WsUpsLightLineMobile>? = null,
    @SerialName(value = "lignesFixes")
    var fixLineList: List<WsUpsLightLineFix>? = null,
    @SerialName(value = "dateConfirmationMobileDeSecours")
    var rescueMobileConfirmationDate: String? = null,
    @SerialName(value = "mobileDeSecours")
    var rescueMobile: String? = null,
    @SerialName(value = "dateConfirmationEmailDeSecours")
    var rescueEmailConfirmationDate: String? = null,
    @SerialName(value = "emailDeSecours")
    var rescueEmail: String? = null,
    @SerialName(value = "dateFinalisationCompte")
    var accountFinalizationDate: String? = null,
    @SerialName(value = "typeCompte")
    var accountType: String? = null
)
