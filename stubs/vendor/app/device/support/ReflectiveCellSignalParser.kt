/*
 * Stand-in for a reader of the Ec/No through a hidden SignalStrength method of some firmwares
 * (TelephonyStrategyHolder's service-state readers): it calls a device's own method, and a device
 * is not rebuilt here. It answers as on a device that lacks the method: no value (null).
 */
package app.device.support

import app.scope.ReflectionHelper
import functional.UnaryFunction

class ReflectiveCellSignalParser(private val helper: ReflectionHelper?) : UnaryFunction {
    override fun apply(value: Any?): Any? = null
}
