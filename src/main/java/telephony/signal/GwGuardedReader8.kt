/*
 * If the SignalStrength's text contains "gw", the parent reader answers. Otherwise the value comes
 * from parseSignalField with 8. apply casts its argument.
 */
package telephony.signal

import android.telephony.SignalStrength
import signal.SignalStrengthReader10

class GwGuardedReader8 : SignalStrengthReader10()
{
    override fun apply(arg: Any): Int? = readStrength(arg as SignalStrength)

    override fun readStrength(source: SignalStrength): Int?
        = if (source.toString().contains("gw"))
        super.readStrength(source)
    else
        parseSignalField(source, 8)
}
