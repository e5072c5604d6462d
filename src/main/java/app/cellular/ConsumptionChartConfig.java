/*
 * Fixed mapping of eleven chart indicator detectors onto the 31 positional slots of
 * IndicatorSettings, with the unused slots left null.
 */
package app.cellular;

import indicator.IndicatorDetector;
import indicator.IndicatorSettings;

public final class ConsumptionChartConfig extends IndicatorSettings {
    /**
     * Parameters keep their declared order. Slots 22 to 31 are null as well, giving 31 arguments
     * in all.
     */
    public ConsumptionChartConfig(IndicatorDetector firstLabelDataIndicator, IndicatorDetector firstLabelVoiceIndicator, IndicatorDetector firstSubLabelDetector, IndicatorDetector firstSubLabelCallThresholdIndicator, IndicatorDetector firstSubLabelSmsEndIndicator, IndicatorDetector firstValueCallDurationIndicator, IndicatorDetector firstValueDataIndicator, IndicatorDetector firstValueEndIndicator, IndicatorDetector firstValueMmsEndIndicator, IndicatorDetector firstValueVoiceIndicator, IndicatorDetector firstVolumeIndicator) {
        // Slots 6 and 12 to 20 get null, so firstVolumeIndicator lands in slot 21.
        super(firstLabelDataIndicator, firstLabelVoiceIndicator, firstSubLabelDetector, firstSubLabelCallThresholdIndicator, firstSubLabelSmsEndIndicator, null, firstValueCallDurationIndicator, firstValueDataIndicator, firstValueEndIndicator, firstValueMmsEndIndicator, firstValueVoiceIndicator, null, null, null, null, null, null, null, null, null, firstVolumeIndicator, null, null, null, null, null, null, null, null, null, null);
    }
}
