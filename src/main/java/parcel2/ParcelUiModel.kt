/*
 * UI-ready parcel state: nullable display texts, an optional tracking URL, a list of content lines
 * and an optional status.
 */
package parcel2

import app.appointment.slot.UiText

data class ParcelUiModel(
    val title: UiText?,
    val deliveryWarning : UiText?,
    val trackLabel : UiText?,
    val trackUrl: String?,
    val content : List<UiText>,
    val details : UiText?,
    val status: StatusUiModel?,
    val moreInfoId: String?

)
