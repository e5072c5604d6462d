/*
 * Multiplies the argument's integer value by 78 and ignores the override argument.
 */
package app.protocol

import functional.BinaryFunction

internal class Scale : BinaryFunction {
    fun scale(value: Int, override: Any?): Int = value * 78

    override fun apply(arg: Any?, override: Any?): Any {
        val rssi = (arg as Number).toInt()
        return scale(rssi, override)
    }

    companion object {}
}
