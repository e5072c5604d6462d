/*
 * Collects a line's roaming data: identifiers, plan and period fields as nullable strings, message
 * and option lists that are never null, and optional advice and out-of-tariff pricing.
 */
package app.roaming.model

import app.account.UpdatableData

data class RoamingInfoConsoModel(
    val msisdn: String?,
    val contractNumber: String?,
    val tariffRange: String?,
    val pswProfile: String?,
    val clientProfile: String?,
    val pta: String?,
    val tariffPlanCode: String?,
    val periodStartDate: String?,
    val periodEndDate: String?,
    val consos: List<*>?,
    val messages: List<MessageModel>,
    val options: List<OptionModel>,
    val advice: AdviceModel?,
    val beyondTariff: BeyondTariffModel?,
) : UpdatableData()
