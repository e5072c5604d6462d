/*
 * Dashboard response extending UpdatableData. Every part is nullable, and conso is an untyped
 * list.
 */
package app.roaming

import app.account.UpdatableData
import app.roaming.model.BeyondTariffModel

data class RoamingDashboardResponseModel(
    val welcomeLabel: String?,
    val contract: PlanModel?,
    val lastBill: BillModel?,
    val conso: List<*>?,
    val pushOptions: PushOptionsModel?,
    val beyondTariff: BeyondTariffModel?
) : UpdatableData()
