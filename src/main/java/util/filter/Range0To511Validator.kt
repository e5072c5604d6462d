/*
 * Accepts t cast to Int from 0 to 511 inclusive, ignoring u; null or non-Int throws.
 */
package util.filter

import functional.BinaryPredicate

class Range0To511Validator : BinaryPredicate {
    override fun test(t: Any?, u: Any?): Boolean {
        val number = t as Int
        return number >= 0 && number < 512
    }

    companion object
}
