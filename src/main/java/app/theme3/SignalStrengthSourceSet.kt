package app.theme3

import indicator.IndicatorDetector
import indicator.IndicatorSettings

/**
 * A WCDMA signal strength's indicators, in the slots the WCDMA cell info set gives them: RSSI 3,
 * served signal 5, served quality 4.
 */
class SignalStrengthSourceSet(
    rssiDbm: IndicatorDetector?,
    servedSignal: IndicatorDetector?,
    servedQuality: IndicatorDetector?
) : IndicatorSettings(
    indicatorDetector3 = rssiDbm,
    indicatorDetector5 = servedSignal,
    indicatorDetector4 = servedQuality
)
