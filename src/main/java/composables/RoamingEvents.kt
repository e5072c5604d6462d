/*
 * One-shot screen events; the only one carries the chosen origin and destination.
 */
package composables

import com.welvelia.android.selfcare.views.conso.roaming.country.Country

sealed interface RoamingEvents {
    data class OnValidate(val from: Country, val to: Country): RoamingEvents
}
