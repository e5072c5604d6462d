package app.theme3

import indicator.IndicatorDetector
import indicator.IndicatorSettings

/**
 * A WCDMA cell location's cell id, LAC, PSC and RNC (indicatorValue11, 17, 1 and 2).
 */
class CellInfoSourceSet(
    cid: IndicatorDetector? = null,
    lac: IndicatorDetector? = null,
    psc: IndicatorDetector? = null,
    rnc: IndicatorDetector? = null
) : IndicatorSettings(
    indicatorDetector11 = cid,
    indicatorDetector17 = lac,
    indicatorDetector1 = psc,
    indicatorDetector2 = rnc
)
