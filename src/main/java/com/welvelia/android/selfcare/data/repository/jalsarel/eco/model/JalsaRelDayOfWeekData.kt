/*
 * Days of the week used by eco-mode schedules, each tied by @SerialName to a three-letter code,
 * with encoding and decoding handled by a custom serializer.
 */
package com.welvelia.android.selfcare.data.repository.jalsarel.eco.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serializers.SmartWifiDayOfWeekDataSerializer

@Serializable(with = SmartWifiDayOfWeekDataSerializer::class)
enum class JalsaRelDayOfWeekData {

    @SerialName("Mon")
    MONDAY,

    @SerialName("Tue")
    TUESDAY,

    @SerialName("Wed")
    WEDNESDAY,

    @SerialName("Thu")
    THURSDAY,

    @SerialName("Fri")
    FRIDAY,

    @SerialName("Sat")
    SATURDAY,

    @SerialName("Sun")
    SUNDAY,

    UNKNOWN;
}
