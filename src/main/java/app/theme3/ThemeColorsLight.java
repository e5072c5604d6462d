/*
 * IndicatorSettings built from four detectors, placed at positions 4, 6, 15 and 16 of the
 * 31-argument superclass constructor; every other argument is null.
 */
package app.theme3;

import indicator.IndicatorDetector;
import indicator.IndicatorSettings;

public final class ThemeColorsLight extends IndicatorSettings {
    public ThemeColorsLight(IndicatorDetector indicatorDetector, IndicatorDetector indicatorDetector2, IndicatorDetector indicatorDetector3, IndicatorDetector indicatorDetector4) {
        super(null, null, null, indicatorDetector, null, indicatorDetector2, null, null, null, null, null, null, null, null, indicatorDetector3, indicatorDetector4, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null);
    }
}
