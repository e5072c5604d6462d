/*
 * Immutable result of an indoor/outdoor classification: the model type that produced it, the
 * predicted status, and a confidence annotated to lie between 0 and 1. Each Status carries a fixed
 * integer from 1 to 6; the SHADED and SIMPLE models label with INDOOR and OUTDOOR and the DETAILED
 * model with the other four.
 */
package com.v3d.equalcore.internal.ai.indooroutdoor

import androidx.annotation.FloatRange
import androidx.annotation.Keep

@Keep
data class IndoorOutdoorInformation(
    val mode: IndoorOutdoorModelProvider.ModelType,
    val status: Status,
    @FloatRange(from = 0.0, to = 1.0)
    val confidence: Float
) {
    @Keep
    @Suppress("MemberVisibilityCanBePrivate")
    enum class Status(val value: Int) {
        INDOOR(1),
        OUTDOOR(2),
        DEEP_INDOOR(3),
        SHALLOW_INDOOR(4),
        SEMI_OUTDOOR(5),
        OPEN_OUTDOOR(6)
    }
}
