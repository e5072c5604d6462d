/*
 * Holds a set of opening-hour times plus a free-text description as one serializable record, in a
 * shape that kotlinx.serialization can encode and decode. Twenty-eight nullable Date properties
 * follow one pattern: each of seven prefixes (lun, mar, mer, jeu, ven, sam, dim) is combined with
 * Ouv or Fer and with Am or Pm. Each of these Date properties goes through
 * OpeningHourDateSerializer rather than a default Date encoding, so how a time is written and read
 * is defined by that serializer alone. All properties are mutable vars, so the same instance can
 * be filled in or edited after it is built.
 */
package com.welvelia.android.autodiag.data.model.cases

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import opening.hours.OpeningHourDateSerializer
import java.util.Date

@Serializable
data class OpeningHoursData(
    @SerialName("lunOuvAm") @Serializable(with = OpeningHourDateSerializer::class) var lunOuvAm: Date? = null,
    @SerialName("lunFerAm") @Serializable(with = OpeningHourDateSerializer::class) var lunFerAm: Date? = null,
    @SerialName("lunOuvPm") @Serializable(with = OpeningHourDateSerializer::class) var lunOuvPm: Date? = null,
    @SerialName("lunFerPm") @Serializable(with = OpeningHourDateSerializer::class) var lunFerPm: Date? = null,
    @SerialName("marOuvAm") @Serializable(with = OpeningHourDateSerializer::class) var marOuvAm: Date? = null,
    @SerialName("marFerAm") @Serializable(with = OpeningHourDateSerializer::class) var marFerAm: Date? = null,
    @SerialName("marOuvPm") @Serializable(with = OpeningHourDateSerializer::class) var marOuvPm: Date? = null,
    @SerialName("marFerPm") @Serializable(with = OpeningHourDateSerializer::class) var marFerPm: Date? = null,
    @SerialName("merOuvAm") @Serializable(with = OpeningHourDateSerializer::class) var merOuvAm: Date? = null,
    @SerialName("merFerAm") @Serializable(with = OpeningHourDateSerializer::class) var merFerAm: Date? = null,
    @SerialName("merOuvPm") @Serializable(with = OpeningHourDateSerializer::class) var merOuvPm: Date? = null,
    @SerialName("merFerPm") @Serializable(with = OpeningHourDateSerializer::class) var merFerPm: Date? = null,
    @SerialName("jeuOuvAm") @Serializable(with = OpeningHourDateSerializer::class) var jeuOuvAm: Date? = null,
    @SerialName("jeuFerAm") @Serializable(with = OpeningHourDateSerializer::class) var jeuFerAm: Date? = null,
    @SerialName("jeuOuvPm") @Serializable(with = OpeningHourDateSerializer::class) var jeuOuvPm: Date? = null,
    @SerialName("jeuFerPm") @Serializable(with = OpeningHourDateSerializer::class) var jeuFerPm: Date? = null,
    @SerialName("venOuvAm") @Serializable(with = OpeningHourDateSerializer::class) var venOuvAm: Date? = null,
    @SerialName("venFerAm") @Serializable(with = OpeningHourDateSerializer::class) var venFerAm: Date? = null,
    @SerialName("venOuvPm") @Serializable(with = OpeningHourDateSerializer::class) var venOuvPm: Date? = null,
    @SerialName("venFerPm") @Serializable(with = OpeningHourDateSerializer::class) var venFerPm: Date? = null,
    @SerialName("samOuvAm") @Serializable(with = OpeningHourDateSerializer::class) var samOuvAm: Date? = null,
    @SerialName("samFerAm") @Serializable(with = OpeningHourDateSerializer::class) var samFerAm: Date? = null,
    @SerialName("samOuvPm") @Serializable(with = OpeningHourDateSerializer::class) var samOuvPm: Date? = null,
    @SerialName("samFerPm") @Serializable(with = OpeningHourDateSerializer::class) var samFerPm: Date? = null,
    @SerialName("dimOuvAm") @Serializable(with = OpeningHourDateSerializer::class) var dimOuvAm: Date? = null,
    @SerialName("dimFerAm") @Serializable(with = OpeningHourDateSerializer::class) var dimFerAm: Date? = null,
    @SerialName("dimOuvPm") @Serializable(with = OpeningHourDateSerializer::class) var dimOuvPm: Date? = null,
    @SerialName("dimFerPm") @Serializable(with = OpeningHourDateSerializer::class) var dimFerPm: Date? = null,
    @SerialName("description") var description: String? = null,
)
