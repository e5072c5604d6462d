package com.welvelia.android.selfcare.data.repository.sav.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One day of a relay point's opening hours ("horaires" of [SavDeliveryDataModel]): the French day
 * name and the morning and afternoon opening and closing times, as text the loader parses.
 */
@Serializable
data class OpeningHoursDataModel(
    @SerialName("jour")
    val day: String? = null,
    @SerialName("ouvAm")
    val morningOpening: String? = null,
    @SerialName("ferAm")
    val morningClosing: String? = null,
    @SerialName("ouvPm")
    val afternoonOpening: String? = null,
    @SerialName("ferPm")
    val afternoonClosing: String? = null
)
