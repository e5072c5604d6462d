package consumption

import com.welvelia.android.selfcare.data.model.conso.Zone

/**
 * False for null or empty lists and true for several zones. A single zone is false only when its
 * one sub-zone has code "HF". Example: [zone{sousZones=[HF]}] gives false; [zone{sousZones=[X]}]
 * gives true.
 */
fun List<Zone>?.isNotForfaitOnly(): Boolean {
    return when {
        this == null -> false
        isEmpty() -> false
        size == 1 -> {
            val firstZone = this.firstOrNull()
            when {
                firstZone == null -> true
                // sub-zones are present
                firstZone.listSousZones != null -> {
                    // a single sub-zone: check whether it is the HF one
                    if(firstZone.listSousZones?.size == 1) {
                        // A null sub-zone or null code counts as true.
                        this.first().listSousZones?.first()?.code?.let {
                            it != "HF"
                        } ?: true
                    }
                    else true
                }
                else -> true
            }
        }
        // more than one zone
        else -> true
    }
}
