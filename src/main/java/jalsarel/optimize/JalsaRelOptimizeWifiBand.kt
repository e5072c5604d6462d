package jalsarel.optimize

import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf
import jalsarel.optimize.JalsaRelOptimizeWifiScreenData.BandWidth

/**
 * État d'une bande WiFi (UI state)
 */
data class JalsaRelOptimizeWifiBand(
    /** Valeur actuelle de la configuration */
    val currentValue: BandWidth? = null,
    /** Valeur sélectionnée par l'utilisateur */
    val selectedValue: BandWidth? = null,
    /** Liste des valeurs disponibles */
    val availableValues: PersistentList<BandWidth> = persistentListOf(),
    /** Bouton de validation actif */
    val enableValidateButton: Boolean = false
)
