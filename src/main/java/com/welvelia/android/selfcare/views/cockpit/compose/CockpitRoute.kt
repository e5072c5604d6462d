/*
 * Defines the cockpit's navigation destinations as a serializable sealed hierarchy, where each
 * subtype carries its screen arguments and a fixed path segment that getRoute prefixes with
 * /cockpit.
 */
package com.welvelia.android.selfcare.views.cockpit.compose

import com.welvelia.android.selfcare.data.datasource.TransfertLigneEligibiliteResponse
import com.welvelia.android.selfcare.views.cockpit.compose.management.ZenviRiaModel
import com.welvelia.android.selfcare.views.cockpit.compose.management.ResultInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class CockpitRoute(@SerialName("route") private val routePath: String) {
    /**
     * For example, AddLineConfirm yields /cockpit/add/confirm.
     */
    fun getRoute() = "/cockpit$routePath"

    @Serializable
    data object ZenviRiaManagement : CockpitRoute("/management")

    @Serializable
    data class ResultScreen(val info: ResultInfo) : CockpitRoute("/result")

    @Serializable
    data class AddOwnLine(val line: String) : CockpitRoute("/add/own")

    @Serializable
    data object CaldaRex : CockpitRoute("/add")

    /**
     * Each argument type must itself be serializable for this route to serialize.
     */
    @Serializable
    data class AddLineConfirm(val line: TransfertLigneEligibiliteResponse) : CockpitRoute("/add/confirm")

    @Serializable
    data class PendingRequest(val title: String, val line: String) : CockpitRoute("/pending")

    /**
     * Here line may be null, unlike in SecondaryAccountFaq.
     */
    @Serializable
    data class AliasCustomisation(val line: ZenviRiaModel?) : CockpitRoute("/pseudos")

    @Serializable
    data class SecondaryAccountFaq(val line: ZenviRiaModel, val accountLogin: String) : CockpitRoute("/secondary/faq")
}
