/*
 * Accepts values 1 to 127 after toInt; extra is ignored and non-numbers throw.
 */
package app.filter

import functional.BinaryPredicate

class AsciiRange : BinaryPredicate {

    override fun test(value: Any?, extra: Any?): Boolean = isValid((value as Number).toInt(), extra)

    fun isValid(i: Int, extra: Any?): Boolean = i in 0x01..0x7f

    companion object
}
