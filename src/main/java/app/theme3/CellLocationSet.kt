package app.theme3

import indicator.IndicatorDetector
import indicator.IndicatorSettings

/**
 * A GSM cell location's cell id and LAC (indicatorValue11 and 17).
 */
class CellLocationSet(
    cid: IndicatorDetector? = null,
    lac: IndicatorDetector? = null
) : IndicatorSettings(
    indicatorDetector11 = cid,
    indicatorDetector17 = lac
)
