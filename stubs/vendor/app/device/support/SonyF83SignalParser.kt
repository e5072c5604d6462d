/*
 * Stand-in for the Sony F83 reader of the Ec/No in that model's SignalStrength (DeviceFactory's
 * radio provider on that model): it reads that firmware's own field, and a device is not rebuilt
 * here. It answers as on a device that lacks the value: no value (null).
 */
package app.device.support

import android.telephony.SignalStrength
import telephony.SignalStrengthParser

class SonyF83SignalParser : SignalStrengthParser() {
    override fun readStrength(source: SignalStrength): Int? = null

    override fun apply(obj: Any): Int? = readStrength(obj as SignalStrength)
}
