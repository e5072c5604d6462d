/*
 * Enumerates the ADSL, FTTH and FTTB technologies plus a DEFAULT entry.
 */
package com.welvelia.android.autodiag.data.model.activation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serializers.TechnoEnumSerializer

/**
 * TechnoEnumSerializer handles this type instead of the generated enum serializer.
 */
@Serializable(with = TechnoEnumSerializer::class)
enum class TechnoEnum {
    /**
     * The only entry without a SerialName.
     */
    DEFAULT,
    @SerialName("ADSL")
    ADSL,
    @SerialName("FTTH")
    FTTH,
    @SerialName("FTTB")
    FTTB
}
