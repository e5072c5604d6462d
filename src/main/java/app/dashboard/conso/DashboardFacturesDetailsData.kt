/*
 * Bill detail display state that starts in LoadState.LOADING with empty date and amount texts.
 */
package app.dashboard.conso

import app.appointment.slot.UiText
import app.loading.LoadState

data class DashboardFacturesDetailsData(
    val state: LoadState = LoadState.LOADING,
    val dateText: UiText = UiText.empty(),
    val amount: UiText = UiText.empty(),
)
