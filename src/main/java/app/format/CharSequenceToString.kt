package app.format

import functional.BinaryFunction

class CharSequenceToString : BinaryFunction<CharSequence, Any?, String?> {

    override fun apply(value: CharSequence, extra: Any?): String = convert(value, extra)

    /**
     * The extra argument is ignored and the result is never null.
     */
    fun convert(initialValue: CharSequence, extra: Any?): String = initialValue.toString()
}
