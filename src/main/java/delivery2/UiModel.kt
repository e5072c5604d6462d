package delivery2

import app.loading.LoadState

/**
 * UI model of the delivery screen.
 * @property state The current load state
 */
data class UiModel(
	val state: LoadState,
	val deliveryDetails: DeliveryDetailsInfo?,
	val deliveryLocation: DeliveryLocationInfo?,
)
