/*
 * Defines the fixed set of cockpit actions: four parameterless singleton objects, plus one data
 * class that carries a title and a line.
 */
package com.welvelia.android.selfcare.views.cockpit.compose

import app.appointment.slot.UiText

/**
 * Being sealed, a when over these actions can be exhaustive without an else branch.
 */
sealed interface CockpitAction {
    data object PopBackstack : CockpitAction
    data object NavigateToCaldaRex : CockpitAction
    data object NavigateToContractManagement : CockpitAction
    data object DisplayIndispoDialog: CockpitAction
    data class NavigateToPendingRequestScreen(val title: UiText, val line: String): CockpitAction
}
