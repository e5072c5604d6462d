/*
 * Accepts 0 through 96 (0x60) or exactly 255 (0xff) after toInt; 97 to 254 fail.
 */
package app.filter

import functional.BinaryPredicate

class SpecialByteRange : BinaryPredicate {

    override fun test(value: Any?, extra: Any?): Boolean = isValid((value as Number).toInt(), extra)

    fun isValid(i: Int, extra: Any?): Boolean = i in 0x00..0x60 || i == 0xff

    companion object
}
