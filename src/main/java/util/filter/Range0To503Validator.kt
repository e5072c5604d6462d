package util.filter

import functional.BinaryPredicate

/**
 * Accepts 0 through 503; 504 is the first rejected value.
 */
class Range0To503Validator : BinaryPredicate<Int, Any?> {
    override fun test(t: Int, u: Any?): Boolean {
        val number = t
        return number >= 0 && number < 504
    }

    companion object
}
