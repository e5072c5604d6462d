/*
 * IndicatorSettings built from five detectors, placed at positions 7 and 10 through 13 of the
 * 31-argument superclass constructor; every other argument is null.
 */
package app.theme3;

import indicator.IndicatorDetector;
import indicator.IndicatorSettings;

public final class ThemeTypography extends IndicatorSettings {
    public ThemeTypography(IndicatorDetector indicatorDetector, IndicatorDetector indicatorDetector2, IndicatorDetector indicatorDetector3, IndicatorDetector indicatorDetector4, IndicatorDetector indicatorDetector5) {
        super(null, null, null, null, null, null, indicatorDetector, null, null, indicatorDetector2, indicatorDetector3, indicatorDetector4, indicatorDetector5, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null);
    }
}
