package app.theme3

import indicator.IndicatorDetector
import indicator.IndicatorSettings

/**
 * A GSM signal strength's RSSI and served signal in dBm (indicatorValue3 and 5).
 */
class GsmSignalSourceSet(
    rssiDbm: IndicatorDetector? = null,
    servedSignal: IndicatorDetector? = null
) : IndicatorSettings(
    indicatorDetector3 = rssiDbm,
    indicatorDetector5 = servedSignal
)
