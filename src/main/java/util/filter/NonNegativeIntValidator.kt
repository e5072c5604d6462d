/*
 * Accepts t cast to Int when zero or above, ignoring u; null or non-Int throws.
 */
package util.filter

import functional.BinaryPredicate

class NonNegativeIntValidator : BinaryPredicate {
    override fun test(t: Any?, u: Any?): Boolean {
        val number = t as Int
        return number >= 0
    }

    companion object
}
