package app.filter

import functional.BinaryPredicate

class AsciiRange : BinaryPredicate<Number> {

    override fun test(value: Number, extra: Any?): Boolean = isValid(value.toInt(), extra)

    /**
     * Accepts 1 through 127 inclusive, so zero fails.
     */
    fun isValid(i: Int, extra: Any?): Boolean = i in 0x01..0x7f

    companion object
}
