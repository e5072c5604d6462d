package app.conso

import app.account.UpdatableData
import app.conso.model.ConsoItem

/**
 * Mobile data history of the session's line (ws_info_conso_mobile_v5_data), as the conso
 * controller's MobileConsoDataFetcher parses it: the daily data items used in France and abroad.
 */
class MobileConsumptionData : UpdatableData() {
    val frenchItems: List<ConsoItem> = emptyList()
    val foreignItems: List<ConsoItem> = emptyList()
}
