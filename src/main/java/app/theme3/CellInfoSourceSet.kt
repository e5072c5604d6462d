package app.theme3

import indicator.IndicatorDetector
import indicator.IndicatorSettings

/**
 * A WCDMA cell location's indicators, in the slots the WCDMA cell info set gives them: cid 11,
 * lac 17, psc 1, rnc 2.
 */
class CellInfoSourceSet(
    cid: IndicatorDetector?,
    lac: IndicatorDetector?,
    psc: IndicatorDetector?,
    rnc: IndicatorDetector?
) : IndicatorSettings(
    indicatorDetector11 = cid,
    indicatorDetector17 = lac,
    indicatorDetector1 = psc,
    indicatorDetector2 = rnc
)
