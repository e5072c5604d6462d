/*
 * Accepts t cast to Int from 1 to 20 inclusive, ignoring u; null or non-Int throws.
 */
package util.filter

import functional.BinaryPredicate

class ChannelNumberValidator : BinaryPredicate {
    override fun test(t: Any?, u: Any?): Boolean {
        val number = t as Int
        return number >= 1 && number < 21
    }

    companion object
}
