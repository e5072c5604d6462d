/*
 * Fixed mapping of ten tile indicator detectors onto the 31 positional slots of IndicatorSettings,
 * with the other 21 slots null.
 */
package app.cellular;

import indicator.IndicatorDetector;
import indicator.IndicatorSettings;

public final class ConsumptionTileConfig extends IndicatorSettings {
    public ConsumptionTileConfig(IndicatorDetector firstCallDurationIndicator, IndicatorDetector firstEndDataIndicator, IndicatorDetector firstEndIndicator, IndicatorDetector firstEndMmsIndicator, IndicatorDetector firstEndVoiceIndicator, IndicatorDetector firstStartDataIndicator, IndicatorDetector firstStartIndicator, IndicatorDetector firstStartVoiceIndicator, IndicatorDetector firstThresholdIndicator, IndicatorDetector firstVolumeIndicator) {
        // Arguments do not follow declaration order: firstVolumeIndicator goes to slot 8,
        // firstStartIndicator to slot 10, firstStartVoiceIndicator to slot 17 and
        // firstThresholdIndicator to slot 20. Slots 21 to 31 are null.
        super(firstCallDurationIndicator, firstEndDataIndicator, firstEndIndicator, firstEndMmsIndicator, firstEndVoiceIndicator, null, firstStartDataIndicator, firstVolumeIndicator, null, firstStartIndicator, null, null, null, null, null, null, firstStartVoiceIndicator, null, null, firstThresholdIndicator, null, null, null, null, null, null, null, null, null, null, null);
    }
}
