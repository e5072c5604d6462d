/*
 * Configuration for the indoor/outdoor provider: an enabled flag passed to ProviderConfiguration
 * plus the model mode. ModelType maps each model to its TensorFlow Lite file name and the Status
 * labels its output uses, which IndoorOutdoorInformationProvider hands to one ModelLoader per
 * type.
 */
package com.v3d.equalcore.internal.ai.indooroutdoor

import com.v3d.android.library.core.provider.ProviderConfiguration

class IndoorOutdoorModelProvider(enabled: Boolean, val mode: ModelType) : ProviderConfiguration(enabled) {
    enum class ModelType {
        SHADED,
        SIMPLE,
        DETAILED;

        fun getModelFileName(): String {
            return when(this) {
                SHADED -> "indoor_outdoor_shaded.tflite"
                SIMPLE -> "indoor_outdoor_simple.tflite"
                DETAILED -> "indoor_outdoor_detailed.tflite"
            }
        }

        fun getStatuses() = when(this) {
            // SHADED and SIMPLE share the two-label set while DETAILED uses four; each array's
            // order is the label order handed to its ModelLoader.
            SHADED, SIMPLE -> arrayOf(IndoorOutdoorInformation.Status.INDOOR, IndoorOutdoorInformation.Status.OUTDOOR)

            DETAILED -> arrayOf(
                IndoorOutdoorInformation.Status.DEEP_INDOOR,
                IndoorOutdoorInformation.Status.SHALLOW_INDOOR,
                IndoorOutdoorInformation.Status.SEMI_OUTDOOR,
                IndoorOutdoorInformation.Status.OPEN_OUTDOOR
            )
        }
    }
}
