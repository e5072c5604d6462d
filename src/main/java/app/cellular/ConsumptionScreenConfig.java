/*
 * Fixed mapping of eighteen screen indicator detectors onto the 31 positional slots of
 * IndicatorSettings, with the thirteen unused slots set to null.
 */
package app.cellular;

import indicator.IndicatorDetector;
import indicator.IndicatorSettings;

public final class ConsumptionScreenConfig extends IndicatorSettings {
    /**
     * Each parameter is passed in declared order, so its slot is its parameter position plus the
     * number of nulls before it. For example, firstThresholdIndicatorDetector is parameter 5 and
     * lands in slot 6 after the null in slot 5, and firstValueEndDataIndicator, parameter 6, lands
     * in slot 7.
     */
    public ConsumptionScreenConfig(IndicatorDetector firstLabelEndDataIndicator, IndicatorDetector firstLabelEndVoiceIndicator, IndicatorDetector firstLabelStartDataIndicator, IndicatorDetector firstLabelStartVoiceIndicator, IndicatorDetector firstThresholdIndicatorDetector, IndicatorDetector firstValueEndDataIndicator, IndicatorDetector firstValueEndVoiceIndicator, IndicatorDetector firstValueStartDataIndicator, IndicatorDetector firstValueStartVoiceIndicator, IndicatorDetector firstVolumeDurationIndicator, IndicatorDetector firstVolumeEndDataIndicator, IndicatorDetector firstVolumeEndVoiceIndicator, IndicatorDetector firstVolumeStartDataIndicator, IndicatorDetector firstVolumeStartVoiceIndicator, IndicatorDetector firstVolumeCallThresholdIndicator, IndicatorDetector firstVolumeSmsEndIndicator, IndicatorDetector firstVolumeMmsEndIndicator, IndicatorDetector firstVolumeMmsStartIndicator) {
        // Positional call. Slots 5, 8 and 9 get null, so firstValueEndVoiceIndicator lands in slot
        // 10. The remaining parameters follow in order through slot 21, and slots 22 to 31 are
        // null.
        super(firstLabelEndDataIndicator, firstLabelEndVoiceIndicator, firstLabelStartDataIndicator, firstLabelStartVoiceIndicator, null, firstThresholdIndicatorDetector, firstValueEndDataIndicator, null, null, firstValueEndVoiceIndicator, firstValueStartDataIndicator, firstValueStartVoiceIndicator, firstVolumeDurationIndicator, firstVolumeEndDataIndicator, firstVolumeEndVoiceIndicator, firstVolumeStartDataIndicator, firstVolumeStartVoiceIndicator, firstVolumeCallThresholdIndicator, firstVolumeSmsEndIndicator, firstVolumeMmsEndIndicator, firstVolumeMmsStartIndicator, null, null, null, null, null, null, null, null, null, null);
    }
}
