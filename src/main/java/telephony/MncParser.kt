/*
 * Reads the network code as everything after the first three characters, so "310260" gives 260 and
 * "23415" gives 15. Leading zeros are dropped: "310004" gives 4. A short string or a tail that is
 * not a number gives null.
 */
package telephony

import android.text.TextUtils
import functional.UnaryFunction

class MncParser : UnaryFunction
{
    override fun apply(o: Any): Any?
    {
        return parseMnc(o as String)
    }

    fun parseMnc(source: String): Int?
    {
        return parseMncDigits(source)
    }

    private fun parseMncDigits(s: String): Int?
    {
        if (!TextUtils.isEmpty(s) && s.length > 3)
        {
            try
            {
                return s.substring(3).toInt()
            } catch (ex: NumberFormatException)
            {
            }
        }
        return null
    }
}
