/*
 * Accepts a Number whose truncated Int value is from 0 up to but not including 65536; the second
 * argument is unused.
 */
package validator

import functional.BinaryPredicate

class IntRangeBelow65536Validator : BinaryPredicate {
    companion object {

    }

    override fun test(first: Any?, second: Any?): Boolean {
        return isInRange((first as Number).toInt(), second)
    }

    fun isInRange(intPrimitive: Int, second: Any?): Boolean {
        val longPrimitive = intPrimitive.toLong()
        // -1 and 65536 both fail, while 65535 passes.
        return 0L <= longPrimitive && longPrimitive < 65536L
    }

}
