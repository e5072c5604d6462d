package util.filter

import functional.BinaryPredicate

/**
 * Accepts 1 through 65534; both 0 and 65535 are rejected.
 */
class PositiveUpTo65534Validator : BinaryPredicate<Int, Any?> {
    override fun test(t: Int, u: Any?): Boolean {
        val number = t

        return number >= 1 && number < 65535
    }

    companion object
}
