/*
 * Accepts the first argument when its Int value is from -43 inclusive to 21 exclusive; the second
 * argument is ignored.
 */
package validator

import functional.BinaryPredicate

class IntRangeMinus43To21Validator : BinaryPredicate {
    companion object{

    }
    override fun test(first: Any?, second: Any?): Boolean {
        return isInRange((first as Number).toInt(), second)
    }

    fun isInRange(intPrimitive: Int, second: Any?): Boolean {
        val longPrimitive = intPrimitive.toLong()
        // 20 passes, while 21 and -44 both fail.
        return -43L <= longPrimitive && longPrimitive < 21L
    }

}
