package util.filter

import functional.BinaryPredicate

/**
 * Accepts 0 through 63, every six-bit value; unlike Range1To63Validator, zero passes.
 */
class Range0To63Validator : BinaryPredicate<Int, Any?> {
    override fun test(t: Int, u: Any?): Boolean {
        val number = t
        return number >= 0 && number < 64
    }

    companion object
}
