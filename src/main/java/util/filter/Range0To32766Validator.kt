package util.filter

import functional.BinaryPredicate

/**
 * Accepts 0 through 32766; 32767 itself is rejected.
 */
class Range0To32766Validator : BinaryPredicate<Int, Any?> {
    override fun test(t: Int, u: Any?): Boolean {
        val number = t
        return number >= 0 && number < 32767
    }

    companion object
}
