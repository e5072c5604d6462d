package telephony

import android.telephony.SignalStrength
import functional.UnaryFunction

abstract class SignalStrengthParser : UnaryFunction
{
    // The signal value this parser reads from the given SignalStrength, null when absent
    abstract fun readStrength(source: SignalStrength): Int?

    // Reads the space-separated field at the given index of SignalStrength's text form
    protected fun parseSignalField(signalStrength: SignalStrength, index: Int): Int?
    {
        val s = signalStrength.toString()
        val ss = s.split(" ")
        // An index past the last field, or a field that is not an integer, gives null instead of
        // throwing.
        if (ss.size > index)
        {
            try
            {
                return ss[index].trim { it <= ' ' }.toInt()
            } catch (ex: NumberFormatException) {}
        }
        return null
    }
}
