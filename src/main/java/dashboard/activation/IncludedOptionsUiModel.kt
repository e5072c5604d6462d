package dashboard.activation

import app.appointment.slot.UiText

/**
 * What the activation page of the dashboard is asked to do by its view model.
 */
sealed interface IncludedOptionsUiModel {
    // The page header's subtitle becomes the offer's short label.
    data class DeeplinkKeys(val subtitle: UiText) : IncludedOptionsUiModel
}
