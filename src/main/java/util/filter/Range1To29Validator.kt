/*
 * Accepts t cast to Int from 1 to 29 inclusive, ignoring u; null or non-Int throws.
 */
package util.filter

import functional.BinaryPredicate

class Range1To29Validator : BinaryPredicate {
    override fun test(t: Any?, u: Any?): Boolean {
        val number = t as Int
        return number >= 1 && number < 30
    }

    companion object
}
