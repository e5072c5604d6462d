package app.roaming.ui

import app.loading.LoadState
import app.dashboard.conso.DashboardFacturesModuleData
import memento.MementoItem
import conso.ZoneData

/**
 * The defaults mean a dashboard that is still loading and has no sections; a null section means no
 * data for that card.
 */
data class RoamingDashboardUiModel(
    val state: LoadState = LoadState.LOADING,
    val welcome: MementoItem? = null,
    val conso: List<ZoneData>? = null,
    val options: OptionsCardModel? = null,
    val prices: PricesModel? = null,
    val lastBill: DashboardFacturesModuleData? = null,
)
