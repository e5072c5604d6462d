package jalsarel.optimize

import app.resources.ResourceIds
import app.appointment.slot.UiText
import app.appointment.slot.toPlainText
import app.wifi5.WifiBand

/**
 * Données de l'écran
 */
data class JalsaRelOptimizeWifiScreenData(
    /** Map band -> état de la bande WiFi */
    val availableBands: Map<WifiBand, JalsaRelOptimizeWifiBand>
) {
    /**
     * Représente une largeur de bande sélectionnable
     */
    data class BandWidth(
        val displayName: UiText,
        val enumKey: String
    ){
        companion object{
            /**
             * Crée une largeur de bande depuis la valeur brute (ex. "80MHz"), ou null si absente.
             * La valeur par défaut de la bande reçoit un libellé dédié.
             */
            fun create(s:String?, band: WifiBand) :BandWidth?{
                s?.let {
                    // Strips any "MHz" and adds it back after a space, so "80MHz" and "80" both
                    // display as "80 MHz".
                    val displayName =  "${it.replace("MHz","").trim()} MHz"
                    val uiText = if (s.replace("MHz","") == band.defaultBand.replace("MHz",""))
                        UiText.ResourceString(ResourceIds.jalsarel_optimize_default_bandwidth, displayName)
                    else
                        displayName.toPlainText()

                    // enumKey keeps the raw value unchanged because it is the setting id sent back
                    // when a width is applied.
                    return BandWidth(uiText, s)
                }
                return null
            }
        }
    }
}
