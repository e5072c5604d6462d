/*
 * Accepts a Number whose Int value lies in 0 until 1008; the second argument is ignored.
 */
package validator

import functional.BinaryPredicate

class IntRangeBelow1008Validator : BinaryPredicate {
    companion object{

    }
    override fun test(first: Any?, second: Any?): Boolean {
        // A null first argument throws on this cast, while 1007.9 truncates to 1007 and passes.
        return isInRange((first as Number).toInt(), second)
    }

    fun isInRange(intPrimitive: Int, second: Any?): Boolean {
        val longPrimitive = intPrimitive.toLong()
        return 0L <= longPrimitive && longPrimitive < 1008L
    }
}
