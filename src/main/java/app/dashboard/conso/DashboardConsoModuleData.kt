/*
 * Holds the dashboard consumption module state: an optional error, a title line and two rows. Each
 * row has an optional left and right ConsoLine, which is either a generic line with an optional
 * gauge or a fixed line with an icon.
 */
package app.dashboard.conso

import androidx.annotation.DrawableRes
import app.appointment.slot.UiText
import app.gauge.ConsoLineItem
import app.resources.ResourceIds

data class DashboardConsoModuleData(
    val errorMessage: UiText? = null,
    val firstLine: FirstLineData = FirstLineData(UiText.ResourceString(ResourceIds.defaultTitle)),
    val secondLine: EnCoursLine = EnCoursLine(),
    val thirdLine: EnCoursLine = EnCoursLine(),
) {
    data class EnCoursLine(
        val left: ConsoLine? = null,
        val right: ConsoLine? = null,
    )

    interface ConsoLine {
        data class ConsoGeneric(
            val title: String?,
            val value: UiText?,
            val isHorsForfait: Boolean,
            val displayAGECIcon: Boolean,
            val gaugeData: DeterminateGauge?,
        ) : ConsoLine

        data class ConsoFixe(val title: String?, val value: String?, @DrawableRes val imageResource: Int) : ConsoLine
    }

    /**
     * max and progress are raw quantities, not a ratio, and labels holds the min and max label
     * texts.
     */
    data class DeterminateGauge(val max: Double, val progress: Double, val labels: ConsoLineItem)
}
