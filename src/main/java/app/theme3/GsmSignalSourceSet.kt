package app.theme3

import indicator.IndicatorDetector
import indicator.IndicatorSettings

/**
 * A GSM signal strength's indicators, in the slots the GSM cell info set gives them: RSSI 3,
 * served signal 5.
 */
class GsmSignalSourceSet(
    rssiDbm: IndicatorDetector?,
    servedSignal: IndicatorDetector?
) : IndicatorSettings(
    indicatorDetector3 = rssiDbm,
    indicatorDetector5 = servedSignal
)
