package app.theme3

import indicator.IndicatorDetector
import indicator.IndicatorSettings

/**
 * The service state's operator name (indicatorValue30, as every set keeps the operator name).
 */
class ServiceStateSource(
    operatorAlphaLong: IndicatorDetector? = null
) : IndicatorSettings(
    indicatorDetector30 = operatorAlphaLong
)
