package app.theme3

import indicator.IndicatorDetector
import indicator.IndicatorSettings

/**
 * The network operator code's MCC and MNC (indicatorValue18 and 19).
 */
class MccMncSourceSet(
    mcc: IndicatorDetector? = null,
    mnc: IndicatorDetector? = null
) : IndicatorSettings(
    indicatorDetector18 = mcc,
    indicatorDetector19 = mnc
)
