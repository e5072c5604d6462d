/*
 * Normalises a raw level reading to an integer from -19 to -3, or null for -1 and for results
 * outside -19.5 to -3.
 */
package app.protocol

import app.mapping2.DbmScaleConverter

internal class LevelConverter : DbmScaleConverter() {

    private fun isInRange(computed: Double): Boolean = computed > -20 && computed < -3

    override fun convertLevel(value: Int, override: Any?): Int? {
        if (value == -1) {
            return null
        }

        // For example, 40 gives -10 directly, while 100 gives -25, which is out of range, so -10
        // by dividing by -10 instead. 5 gives -5 and -150 gives -15.0.
        var result: Double = if (value > 19) {
            val computed = value / -4.0
            if (!isInRange(computed)) {
                value / -10.0
            } else {
                computed
            }
        } else if (value >= 0) {
            (value * -1).toDouble()
        } else if (value > -20) {
            value.toDouble()
        } else {
            value / 10.0
        }

        // Check result is in range -19.5 to -3
        if (result < -19.5 || result > -3.0) {
            return null
        }

        // toInt truncates toward zero, so -19.4 becomes -19.
        return result.toInt()
    }

    override fun apply(arg: Any?, override: Any?): Any? {
        // A non-Number argument fails at this cast.
        val value = (arg as Number).toInt()
        return convertLevel(value, override)
    }

    companion object {}
}
