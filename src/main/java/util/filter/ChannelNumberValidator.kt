package util.filter

import functional.BinaryPredicate

/**
 * Accepts 1 through 20; 21 is the first rejected value.
 */
class ChannelNumberValidator : BinaryPredicate<Int, Any?> {
    override fun test(t: Int, u: Any?): Boolean {
        val number = t
        return number >= 1 && number < 21
    }

    companion object
}
