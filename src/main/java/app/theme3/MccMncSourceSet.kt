package app.theme3

import indicator.IndicatorDetector
import indicator.IndicatorSettings

/**
 * The network operator code's indicators, in the slots the cell info sets give them: MCC 18,
 * MNC 19.
 */
class MccMncSourceSet(
    mcc: IndicatorDetector?,
    mnc: IndicatorDetector?
) : IndicatorSettings(
    indicatorDetector18 = mcc,
    indicatorDetector19 = mnc
)
