/*
 * Accepts t cast to Int from -20 to -3 inclusive, ignoring u; null or non-Int throws.
 */
package util.filter

import functional.BinaryPredicate

class RangeMinus20ToMinus3Validator : BinaryPredicate {
    override fun test(t: Any?, u: Any?): Boolean {
        val number = t as Int

        return number >= -20 && number < -2
    }

    companion object
}
