/*
 * Accepts t cast to Int from -140 to -44 inclusive, ignoring u; null or non-Int throws.
 */
package util.filter

import functional.BinaryPredicate

class RangeMinus140ToMinus44Validator : BinaryPredicate {
    override fun test(t: Any?, u: Any?): Boolean {
        val number = t as Int

        return number >= -140 && number < -43
    }

    companion object
}
