/*
 * Accepts 1 through 268435455 (0x0fffffff) after toInt; zero, negatives and larger values fail.
 */
package app.filter

import functional.BinaryPredicate

class PositiveIntLimit : BinaryPredicate {

    override fun test(value: Any?, extra: Any?): Boolean = isValid((value as Number).toInt(), extra)

    fun isValid(i: Int, extra: Any?): Boolean = i <= 0x0fffffff && i != Int.MAX_VALUE && i > 0

    companion object
}
