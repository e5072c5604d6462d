package com.welvelia.android.selfcare.data.model.jalsarel.v2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A box found by the search: its serial number, the holder's data-protection consent, whether it
 * is online and when it was last active (epoch milliseconds).
 */
@Serializable
data class Household(
    @SerialName("serialNumber")
    val serialNumber: String? = null,
    @SerialName("gdprConsent")
    val gdprConsent: Boolean? = null,
    @SerialName("online")
    val online: Boolean? = null,
    @SerialName("lastActivityTimestamp")
    val lastActivityTimestamp: Long
)
