package util.filter

import functional.BinaryPredicate

/**
 * Accepts 0 through 511, every value that fits in nine bits.
 */
class Range0To511Validator : BinaryPredicate<Int, Any?> {
    override fun test(t: Int, u: Any?): Boolean {
        val number = t
        return number >= 0 && number < 512
    }

    companion object
}
