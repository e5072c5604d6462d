/*
 * Offer display data whose fields default to empty, false or null, so a no-argument instance
 * enables nothing.
 */
package app.offer

import app.appointment.slot.UiText

data class OfferUiModel(
    val name: String = "",
    val addOptionEnabled: Boolean = false,
    val addOptionUrl: String? = null,
    val changeOfferEnabled: Boolean = false,
    val changeOfferUrl: String? = null,
    val optionCount: Int? = null,
    val contractEndDate: UiText? = null,
    val canOpenCancellationFees: Boolean = false,
    val cancellationFeesUrl: String? = null,
)
