package app.codes

import functional.BinaryFunction

class ValueConverter : BinaryFunction {
    override fun apply(value: Any?, argument: Any?): Any? {
        // A value that is not a Number throws. Fractional parts are truncated before the range
        // check.
        return convert((value as Number).toInt(), argument)
    }

    // Values from -20 to -2 are kept, values from -200 to -21 are divided by 10, anything else gives null.
    fun convert(value: Int, argument: Any?): Int? {
        if (value !in -20..-2) {
            return if (value in -200..<-20) {
                // Int division truncates toward zero, so -155 becomes -15 and -200 becomes -20.
                value / 10
            } else {
                null
            }
        }

        return value
    }

    companion object
}
