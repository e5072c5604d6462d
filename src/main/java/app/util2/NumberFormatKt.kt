/*
 * Rounds doubles to a number of decimals, and formats numbers with metric prefixes and an optional
 * unit.
 */
package app.util2

import kotlin.math.absoluteValue
import kotlin.math.log10
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.round

fun roundTo(value: Double, decimals: Int): Double {
    var multiplier = 1.0
    // Zero or negative decimals leave the multiplier at 1, which rounds to a whole number.
    repeat(decimals) { multiplier *= 10 }
    return round(value * multiplier) / multiplier
}

fun Number.formatWithUnit(
    unit: String,
    decimals: Int,
    withUnit: Boolean,
): String {
    val units = arrayOf("", "K", "M", "G", "T", "P", "E", "Z", "Y")
    val format = "%.${decimals}f %s%s"
    var scaledValue = toDouble().absoluteValue
    val sign = if (toDouble() < 0) "-" else ""
    // Magnitudes up to 1 get no prefix, and whole values such as 1.0 print without decimals.
    if (scaledValue <= 1) {
        return sign + if (scaledValue.toFloat() % 1 == 0f) {
            String.format("%.0f %s%s", scaledValue, if (withUnit) units[0] else "", if (withUnit) unit else "")
        } else {
            String.format(format, scaledValue, if (withUnit) units[0] else "", if (withUnit) unit else "")
        }
    }
    // The prefix index is the power of a thousand, capped at the last prefix. For example, 15300
    // with decimals 2 and unit "B" gives log10 ≈ 4.18, index 1, and 15.3, printed as "15.30 KB".
    // With withUnit false the result keeps a trailing space.
    val index = min((log10(scaledValue) / 3).toInt(), units.size - 1)
    if (index > 0) {
        scaledValue /= 10.0.pow(index * 3)
    }
    return sign + if (scaledValue.toFloat() % 1 == 0f) {
        String.format("%.0f %s%s", scaledValue, if (withUnit) units[index] else "", if (withUnit) unit else "")
    } else {
        String.format(format, scaledValue, if (withUnit) units[index] else "", if (withUnit) unit else "")
    }
}
