package app.theme3

import indicator.IndicatorDetector
import indicator.IndicatorSettings

/**
 * The service state's indicator, the operator name, in the slot the cell info sets give it (30).
 */
class ServiceStateSource(
    operatorAlphaLong: IndicatorDetector?
) : IndicatorSettings(
    indicatorDetector30 = operatorAlphaLong
)
