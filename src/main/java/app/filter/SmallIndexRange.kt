package app.filter

import functional.BinaryPredicate

class SmallIndexRange : BinaryPredicate<Number> {

    override fun test(value: Number, extra: Any?): Boolean = isValid(value.toInt(), extra)

    /**
     * Accepts 0 through 4, because until excludes 5.
     */
    fun isValid(i: Int, extra: Any?): Boolean = i in 0x00 until 0x05

    companion object
}
