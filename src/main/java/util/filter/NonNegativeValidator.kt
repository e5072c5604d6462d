package util.filter

import functional.BinaryPredicate

/**
 * Accepts zero and every positive Int; the second argument is ignored.
 */
class NonNegativeValidator : BinaryPredicate<Int, Any?> {
    override fun test(t: Int, u: Any?): Boolean {
        val number = t
        return number >= 0
    }

    companion object
}
