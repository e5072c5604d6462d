/*
 * Holds a consumption zone's header data plus an untyped list of sub-zones.
 */
package conso

import com.welvelia.android.selfcare.data.model.conso.Valeur

data class ZoneData(
    val isHorsForfait: Boolean,
    val titre: String,
    val subtitle: String?,
    val conso: Valeur?,
    val listSousZones: List<*>
)
