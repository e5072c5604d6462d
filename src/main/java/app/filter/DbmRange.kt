package app.filter

import functional.BinaryPredicate

class DbmRange : BinaryPredicate<Number> {

    override fun test(value: Number, extra: Any?): Boolean = isValid(value.toInt(), extra)

    /**
     * Accepts -119 through -24, because until excludes -23.
     */
    fun isValid(i: Int, extra: Any?): Boolean = i in -0x77 until -0x17

    companion object
}
