/*
 * If the SignalStrength's text contains "gw", the parent reader answers. Otherwise the value comes
 * from parseSignalField with 12. apply casts its argument.
 */
package telephony.signal

import android.telephony.SignalStrength
import signal.SignalStrengthReader14

class GwGuardedReader12 : SignalStrengthReader14()
{
    override fun apply(arg: Any): Int? = readStrength(arg as SignalStrength)

    override fun readStrength(source: SignalStrength): Int?
        = if (source.toString().contains("gw"))
        super.readStrength(source)
    else
        parseSignalField(source, 12)
}
