/*
 * Accepts a Number whose Int value lies in -23 until 41; the second argument is not read.
 */
package validator

import functional.BinaryPredicate

class IntRangeMinus23To41Validator : BinaryPredicate {
    companion object{

    }
    override fun test(first: Any?, second: Any?): Boolean {
        // -23.9 truncates to -23 and passes, while a null first argument throws on the cast.
        return isInRange((first as Number).toInt(), second)
    }

    fun isInRange(intPrimitive: Int, second: Any?): Boolean {
        val longPrimitive = intPrimitive.toLong()
        return -23L <= longPrimitive && longPrimitive < 41L
    }

}
