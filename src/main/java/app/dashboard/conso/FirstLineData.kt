/*
 * Title line data with an optional date, shimmering by default.
 */
package app.dashboard.conso

import app.appointment.slot.UiText

data class FirstLineData(val titleText: UiText, val dateText: UiText? = null, val withShimmer: Boolean = true)
