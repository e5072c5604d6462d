/*
 * Pairs each Wi-Fi power mode with a label id and a color id taken from ResourceIds and StringIds,
 * plus one shared color id for disabled rules.
 */
package power

import androidx.annotation.ColorRes
import app.resources.ResourceIds
import app.resources.StringIds

/**
 * Modes d'alimentation Wi-Fi, avec leur libellé et leur couleur.
 */
enum class PowerMode(
    val label: Int,
    val color: Int
) {
    ECO_MODE(
        label = ResourceIds.ecoModeLabel,
        color = StringIds.ecoModeColor
    ),
    WIFI_OFF(
        label = ResourceIds.wifiOffLabel,
        color = StringIds.wifiOffColor
    );

    companion object {
        @ColorRes
        val DISABLED_RULE_COLOR: Int = StringIds.disabledRuleColor
    }
}
