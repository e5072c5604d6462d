/*
 * Maps raw values that need correcting into the negative range, or to null.
 */
package app.protocol

import app.mapping2.RssiLevelConverter

internal class RangeConverter : RssiLevelConverter() {
    protected override fun convertOutOfRange(value: Int): Int? {

        return when {

            // 99 maps to null.
            value == 99 -> null
            value < 0 -> {
                when {
                    value < -140 -> value / 10
                    else -> value
                }
            }
            // Values above 140 are divided by -4 when the result falls between -140 and -44,
            // otherwise by -10: 300 gives -75, while 700 gives -70.
            value > 140 -> {
                val computed: Double = value / -4.0
                when {
                    isInRangeValue(computed) -> computed.toInt()
                    else -> (value / -10)
                }
            }
            -140 <= (value * -1) && (value * -1) < -43 -> (-1.0 * value).toInt()
            else -> null

        }
    }

    companion object { }

    fun isInRangeValue(computed: Double): Boolean = computed > -140 && computed < -44
}
