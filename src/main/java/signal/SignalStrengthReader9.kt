/*
 * Reads one SignalStrength value by passing ordinal index 9 to the inherited parseSignalField.
 */
package signal

import android.telephony.SignalStrength
import telephony.SignalStrengthParser

class SignalStrengthReader9 : SignalStrengthParser() {
    override fun readStrength(source: SignalStrength): Int? {
        val signalStrengthOrdinalIndex = 9
        return parseSignalField(source, signalStrengthOrdinalIndex)
    }

    override fun apply(obj: Any): Int? {
        // Any argument that is not a SignalStrength throws ClassCastException here instead of
        // yielding null.
        val strength = obj as SignalStrength
        return readStrength(strength)
    }

    companion object
}
