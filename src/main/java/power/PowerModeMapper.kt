/*
 * Converts between JalsaRelPowerModeStatus and the local PowerMode in both directions.
 */
package power

import com.welvelia.android.selfcare.data.repository.jalsarel.eco.model.JalsaRelPowerModeStatus

// Conversions entre les modes d'alimentation JalsaRel et le modèle PowerMode local

fun JalsaRelPowerModeStatus.toPowerMode(): PowerMode = when (this) {
    // Only EcoMode and WifiOff map; any other status throws IllegalArgumentException.
    JalsaRelPowerModeStatus.EcoMode -> PowerMode.ECO_MODE
    JalsaRelPowerModeStatus.WifiOff -> PowerMode.WIFI_OFF
    else -> throw IllegalArgumentException("Unhandled power mode")
}

/**
 * Exhaustive over PowerMode without else, so adding an entry forces a new branch here.
 */
fun PowerMode.toJalsaRelPowerModeStatus(): JalsaRelPowerModeStatus = when (this) {
    PowerMode.ECO_MODE -> JalsaRelPowerModeStatus.EcoMode
    PowerMode.WIFI_OFF -> JalsaRelPowerModeStatus.WifiOff
}
