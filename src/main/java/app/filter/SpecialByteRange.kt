package app.filter

import functional.BinaryPredicate

class SpecialByteRange : BinaryPredicate<Number> {

    override fun test(value: Number, extra: Any?): Boolean = isValid(value.toInt(), extra)

    /**
     * Accepts 0 through 0x60 inclusive, plus 0xff alone.
     */
    fun isValid(i: Int, extra: Any?): Boolean = i in 0x00..0x60 || i == 0xff

    companion object
}
