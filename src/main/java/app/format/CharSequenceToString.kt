/*
 * Returns the CharSequence argument's toString, ignoring extra; non-CharSequence values throw on
 * the cast.
 */
package app.format

import functional.BinaryFunction

class CharSequenceToString : BinaryFunction {

    override fun apply(value: Any?, extra: Any?): String = convert(value as CharSequence, extra)

    fun convert(initialValue: CharSequence, extra: Any?): String = initialValue.toString()
}
