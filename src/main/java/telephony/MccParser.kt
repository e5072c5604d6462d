/*
 * Reads the country code as the first three digits of an all-digit operator string, so "310260"
 * gives 310. Empty strings, strings of three or fewer characters and strings containing non-digits
 * give null.
 */
package telephony

import android.text.TextUtils
import functional.UnaryFunction

class MccParser : UnaryFunction
{
    override fun apply(o: Any): Any?
    {
        return parseMcc(o as String)
    }

    fun parseMcc(source: String): Int?
    {
        return parseMccDigits(source)
    }

    private fun parseMccDigits(s: String): Int?
    {
        if (!TextUtils.isEmpty(s) && s.length > 3)
        {
            if (TextUtils.isDigitsOnly(s))
            {
                try
                {
                    return s.substring(0, 3).toInt()
                }
                catch (ignored: NumberFormatException)
                {
                }
            }
        }
        return null
    }
}
