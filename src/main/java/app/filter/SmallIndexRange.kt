/*
 * Accepts 0 through 4 after toInt, since until excludes 5; extra is ignored.
 */
package app.filter

import functional.BinaryPredicate

class SmallIndexRange : BinaryPredicate {

    override fun test(value: Any?, extra: Any?): Boolean = isValid((value as Number).toInt(), extra)

    fun isValid(i: Int, extra: Any?): Boolean = i in 0x00 until 0x05

    companion object
}
