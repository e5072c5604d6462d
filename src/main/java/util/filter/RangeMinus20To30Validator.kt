package util.filter

import functional.BinaryPredicate

/**
 * Accepts -20 through 30 inclusive; 31 is the exclusive bound.
 */
class RangeMinus20To30Validator : BinaryPredicate<Int, Any?> {
    override fun test(t: Int, u: Any?): Boolean {
        val number = t

        return number >= -20 && number < 31
    }

    companion object
}
