/*
 * Turns a consumption Indicator into one dashboard line. The vod and god types become a fixed line
 * with an icon and the raw presentation text. Every other type becomes a generic line whose
 * non-blank presentation is wrapped in a format resource.
 */
package app.dashboard.conso

import app.appointment.slot.UiText
import app.consumption.ConsumptionType
import app.consumption.Indicator
import app.dashboard.conso.DashboardConsoModuleData.ConsoLine
import app.dashboard.conso.DashboardConsoModuleData.ConsoLine.ConsoFixe
import app.dashboard.conso.DashboardConsoModuleData.ConsoLine.ConsoGeneric
import app.dashboard.conso.DashboardConsoModuleData.DeterminateGauge
import flavor.FeatureFlags
import app.gauge.ConsoLineItem
import app.resources.DrawableIds2
import app.resources.ResourceIds

/**
 * withGauge lets the caller suppress gauges whatever the indicator holds. A generic line is
 * flagged horsforfait only when its type is horsforfait and findValue(1) has a quantity above
 * zero. displayAGECIcon is always false here.
 */
fun Indicator.toConsoLine(withGauge: Boolean): ConsoLine = when (type) {
    ConsumptionType.vod, ConsumptionType.god -> ConsoFixe(
        title,
        presentation,
        if (type == ConsumptionType.vod) DrawableIds2.vodIcon else DrawableIds2.godIcon,
    )
    else -> ConsoGeneric(
        title,
        presentation?.takeIf { it.isNotBlank() }?.let { UiText.ResourceString(ResourceIds.consoValueFormat, it) },
        type == ConsumptionType.horsforfait && findValue(1)?.let { it.quantity > 0.0 } == true,
        false,
        // No gauge is shown for an unlimited gauge while the feature flag is enabled
        if (hasGauge && withGauge && !(FeatureFlags.isEnabled() && gauge?.isUnlimited == true)) {
            val maxQuantity = gauge?.maxValue?.quantity
            val progressQuantity = gauge?.consumedValue?.quantity
            // Both quantities must exist. For example, max 20.0 and consumed 5.0 give
            // DeterminateGauge(20.0, 5.0, labels), while a missing consumed value gives no gauge
            // even if hasGauge is true. Missing labels fall back to empty strings.
            if (maxQuantity != null && progressQuantity != null) {
                DeterminateGauge(
                    maxQuantity,
                    progressQuantity,
                    ConsoLineItem(gauge?.minValue?.label ?: "", gauge?.maxValue?.label ?: ""),
                )
            } else {
                null
            }
        } else {
            null
        },
    )
}
