/*
 * Accepts the first argument when its Int value is from -20 inclusive to -2 exclusive; the second
 * argument is ignored.
 */
package validator

import functional.BinaryPredicate

class IntRangeMinus20ToMinus2Validator : BinaryPredicate {
    companion object{

    }
    override fun test(first: Any?, second: Any?): Boolean {
        return isInRange((first as Number).toInt(), second)
    }

    fun isInRange(intPrimitive: Int, second: Any?): Boolean {
        val longPrimitive = intPrimitive.toLong()
        // -20 passes, while -2 and -1 both fail.
        return -20L <= longPrimitive && longPrimitive < -2L
    }

}
