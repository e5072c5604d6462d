package app.theme3

import indicator.IndicatorDetector
import indicator.IndicatorSettings

/**
 * A WCDMA signal strength's RSSI, served signal and served quality (indicatorValue3, 5 and 4).
 */
class SignalStrengthSourceSet(
    rssiDbm: IndicatorDetector? = null,
    servedSignal: IndicatorDetector? = null,
    servedQuality: IndicatorDetector? = null
) : IndicatorSettings(
    indicatorDetector3 = rssiDbm,
    indicatorDetector5 = servedSignal,
    indicatorDetector4 = servedQuality
)
