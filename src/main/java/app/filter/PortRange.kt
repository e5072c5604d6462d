/*
 * Accepts 1 through 65535 after toInt; zero and negatives fail, extra is ignored.
 */
package app.filter

import functional.BinaryPredicate

class PortRange : BinaryPredicate {

    override fun test(value: Any?, extra: Any?): Boolean = isValid((value as Number).toInt(), extra)

    fun isValid(i: Int, extra: Any?): Boolean = i in 0x01..0xffff

    companion object
}
