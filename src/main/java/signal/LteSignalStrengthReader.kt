package signal

import android.telephony.SignalStrength
import app.scope.ReflectionHelper
import functional.UnaryFunction

class LteSignalStrengthReader(private val reader: ReflectionHelper?) : UnaryFunction {
    fun readLteStrength(source: SignalStrength): Int? {
        // Both spellings of the method name are tried, and a null reader yields null.
        val result: Int? = (reader?.getValue(source, "getLteSignalStrenght")
            ?: reader?.getValue(source, "getLteSignalStrength")) as Int?

        if (result != null) {
            return result
        }

        return null
    }

    override fun apply(obj: Any): Int? {
        // A non-SignalStrength argument throws ClassCastException here.
        val strength = obj as SignalStrength
        return readLteStrength(strength)
    }

    companion object
}
