/*
 * Places up to three optional detectors into the indicator settings slots 26, 27 and 28, which the
 * collector reads as NR RSRP, RSRQ and SINR.
 */
package app.theme3

import indicator.IndicatorDetector
import indicator.IndicatorSettings

class CellSourceSet(
    detector1: IndicatorDetector? = null,
    detector2: IndicatorDetector? = null,
    detector3: IndicatorDetector? = null
) : IndicatorSettings(
    indicatorDetector26 = detector1,
    indicatorDetector27 = detector2,
    indicatorDetector28 = detector3
)
