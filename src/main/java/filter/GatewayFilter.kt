package filter

import app.filter2.ThresholdChecker

/**
 * Filtre de signal traitant à part les équipements dont le nom contient "gw".
 */
class GatewayFilter : ThresholdChecker() {
    /**
     * A null name becomes "null" and takes the else branch. The "gw" match is case-sensitive. If
     * threshold is -50 or higher, the range is empty and other devices always fail.
     */
    override fun isInRange(rssi: Int, deviceName: Any?): Boolean {
        return if ("$deviceName".contains("gw")) {
            // Vérification de la classe parente
            super.isInRange(rssi, deviceName)
        } else {
            // Autres équipements : du seuil (inclus) à -50 (exclu)
            rssi in threshold until -50
        }
    }

    companion object
}
