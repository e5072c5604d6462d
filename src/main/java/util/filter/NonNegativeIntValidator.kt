package util.filter

import functional.BinaryPredicate

/**
 * Accepts zero and any positive Int; negatives fail, the second argument is ignored.
 */
class NonNegativeIntValidator : BinaryPredicate<Int, Any?> {
    override fun test(t: Int, u: Any?): Boolean {
        val number = t
        return number >= 0
    }

    companion object
}
