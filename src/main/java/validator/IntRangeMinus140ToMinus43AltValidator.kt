/*
 * Runs the same check as IntRangeMinus140ToMinus43Validator: the first argument's Int value must
 * be from -140 inclusive to -43 exclusive.
 */
package validator

import functional.BinaryPredicate

class IntRangeMinus140ToMinus43AltValidator : BinaryPredicate {
    companion object{

    }
    override fun test(first: Any?, second: Any?): Boolean {
        return isInRange((first as Number).toInt(), second)
    }

    fun isInRange(intPrimitive: Int, second: Any?): Boolean {
        val longPrimitive = intPrimitive.toLong()
        // -140 passes and -43 fails; the second argument is never read.
        return -140L <= longPrimitive && longPrimitive < -43L
    }

}
