/*
 * Accepts a Number whose Int value lies in -140 until -43; the second argument plays no part.
 */
package validator

import functional.BinaryPredicate

class IntRangeMinus140ToMinus43Validator : BinaryPredicate {
    companion object{

    }
    override fun test(first: Any?, second: Any?): Boolean {
        // toInt truncates toward zero, so -43.5 becomes -43 and fails.
        return isInRange((first as Number).toInt(), second)
    }

    fun isInRange(intPrimitive: Int, second: Any?): Boolean {
        val longPrimitive = intPrimitive.toLong()
        return -140L <= longPrimitive && longPrimitive < -43L
    }

}
