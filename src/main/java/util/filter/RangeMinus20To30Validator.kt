/*
 * Accepts t cast to Int from -20 to 30 inclusive, ignoring u; null or non-Int throws.
 */
package util.filter

import functional.BinaryPredicate

class RangeMinus20To30Validator : BinaryPredicate {
    override fun test(t: Any?, u: Any?): Boolean {
        val number = t as Int

        return number >= -20 && number < 31
    }

    companion object
}
