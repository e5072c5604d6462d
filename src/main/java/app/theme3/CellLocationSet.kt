package app.theme3

import indicator.IndicatorDetector
import indicator.IndicatorSettings

/**
 * A GSM cell location's indicators (TelephonyStrategyHolder's GSM cell id and LAC), in the
 * slots the GSM cell info set gives them: cid 11, lac 17.
 */
class CellLocationSet(
    cid: IndicatorDetector?,
    lac: IndicatorDetector?
) : IndicatorSettings(
    indicatorDetector11 = cid,
    indicatorDetector17 = lac
)
