/*
 * Scales a bits-per-second value to a metric prefix and renders it as a rounded whole number
 * followed by its unit.
 */
package app.display

import java.text.StringCharacterIterator
import kotlin.math.roundToInt

fun Pair<Double, String>.formatSpeed(): String = "${first.roundToInt()} $second"

fun Double.toSpeedValue(): Pair<Double, String> {
    val speedIter = StringCharacterIterator("kMGTPE")
    var res = this
    if (this == 0.0) {
        return Pair(0.0, "---")
    } else if (-1000 < res && res < 1000) {
        return Pair(res, "b/s")
    } else {
        // Each pass divides by 1000 and moves one prefix on from k; e.g. 1,500,000 becomes 1500 at
        // M, then returns 1.5 Mb/s.
        while (res <= -999950 || res >= 999950) {
            res /= 1000
            speedIter.next()
        }

        return Pair(res / 1000, "${speedIter.current()}b/s")
    }
}
