/*
 * Accepts a Number whose Long value lies in 0 until 68719476736, with two added exclusions; the
 * second argument is ignored.
 */
package validator

import functional.BinaryPredicate

class LongRangeBelow68719476736Validator : BinaryPredicate {
    companion object{

    }
    override fun test(first: Any?, second: Any?): Boolean {
        return isInRange((first as Number).toLong(), second)
    }

    fun isInRange(longPrimitive: Long, second: Any?): Boolean {
        // toInt keeps only the low 32 bits, so 2147483647 fails even though it lies below the
        // bound, and so does 6442450943.
        return Long.MAX_VALUE != longPrimitive &&
                Int.MAX_VALUE != longPrimitive.toInt() &&
                0L <= longPrimitive && longPrimitive < 68719476736L
    }
}
