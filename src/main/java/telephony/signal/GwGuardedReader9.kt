/*
 * If the SignalStrength's text contains "gw", the parent reader answers. Otherwise the value comes
 * from parseSignalField with 9. apply casts its argument.
 */
package telephony.signal

import android.telephony.SignalStrength
import signal.SignalStrengthReader11

class GwGuardedReader9 : SignalStrengthReader11()
{
    override fun apply(arg: Any): Int? = readStrength(arg as SignalStrength)

    override fun readStrength(source: SignalStrength): Int?
        = if (source.toString().contains("gw"))
        super.readStrength(source)
    else
        parseSignalField(source, 9)
}
