/*
 * Normalises a raw signal level to dBm: values from -200 through -2 pass through convert
 * unchanged, and all others go to convertOutOfRange, which rescales tenths, negates small
 * magnitudes or gives null.
 */
package app.mapping2

import functional.BinaryFunction

open class RssiLevelConverter : BinaryFunction{
    companion object {
        private fun checkNegativeRange(RSSILevelInfo: Int): Int? {
            if (RSSILevelInfo in -200..-2) {
                return RSSILevelInfo
            }
            return null
        }
    }

    // Maps values outside the plain dBm range; 99 and unmatched values give null.
    protected open fun convertOutOfRange(int: Int): Int?{
        when (int) {
            99 -> {
                return null
            }
            in Int.MIN_VALUE .. -1 -> {
                // Through convert, this branch sees only -1 and values below -200: -1130 becomes
                // -113.0 and truncates to -113, while -1 is returned as is.
                return when (int) {
                    in Int.MIN_VALUE .. -141 -> {
                        val dBm = int / 10.0
                        dBm.toInt()
                    }
                    else -> {
                        int
                    }
                }
            }
            in 1 .. Int.MAX_VALUE -> {
                return when(int) {
                    in 141 .. Int.MAX_VALUE -> {
                        // Positive tenths flip sign here: 1130 / -10.0 gives -113.0, which
                        // truncates to -113.
                        val scaleFactor = -10.0
                        val dBm = int / scaleFactor
                        dBm.toInt()
                    }
                    in 44 .. 140 -> {
                        // For example, 60 becomes -60; 99 never gets here because the first branch
                        // already returned null.
                        val abs = int * -1
                        abs
                    }
                    else -> {
                        // Values from 1 through 43 give null, as does 0 through the outer else.
                        null
                    }
                }
            }
            else -> return null
        }
    }

    override fun apply(t: Any?, u: Any?): Any? {
        return convert((t as Number).toInt(), u)
    }

    public open fun convert(t: Int, u: Any?): Int? {
        val signalLevel = checkNegativeRange(t) ?: return convertOutOfRange(t)
        return signalLevel
    }
}
