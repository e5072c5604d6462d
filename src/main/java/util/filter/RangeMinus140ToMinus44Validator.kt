package util.filter

import functional.BinaryPredicate

/**
 * Accepts -140 through -44 inclusive, since -43 is the exclusive bound.
 */
class RangeMinus140ToMinus44Validator : BinaryPredicate<Int, Any?> {
    override fun test(t: Int, u: Any?): Boolean {
        val number = t

        return number >= -140 && number < -43
    }

    companion object
}
