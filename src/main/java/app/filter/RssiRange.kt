package app.filter

import functional.BinaryPredicate

class RssiRange : BinaryPredicate<Number> {

    override fun test(value: Number, extra: Any?): Boolean = isValid(value.toInt(), extra)

    /**
     * Same bounds as DbmRange: -119 through -24, with -23 excluded.
     */
    fun isValid(i: Int, extra: Any?): Boolean = i in -0x77 until -0x17

    companion object
}
