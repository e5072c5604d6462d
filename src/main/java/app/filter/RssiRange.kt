/*
 * Accepts values -119 through -24 after toInt, e.g. -24 passes but -23 fails.
 */
package app.filter

import functional.BinaryPredicate

class RssiRange : BinaryPredicate {

    override fun test(value: Any?, extra: Any?): Boolean = isValid((value as Number).toInt(), extra)

    fun isValid(i: Int, extra: Any?): Boolean = i in -0x77 until -0x17

    companion object
}
