package util.filter

import functional.BinaryPredicate

/**
 * Accepts 1 through 63 inclusive; zero fails, the second argument is ignored.
 */
class Range1To63Validator : BinaryPredicate<Int, Any?> {
    override fun test(t: Int, u: Any?): Boolean {
        val number = t
        return number >= 1 && number < 64
    }

    companion object
}
