/*
 * Stand-in for the Huawei reader of a cell's signal strength (DeviceFactory picks it on a Huawei
 * device): it reads a value of that firmware's SignalStrength, and a device is not rebuilt here.
 * It answers as on a device that lacks the value: no value (null), so the detector passes it over.
 */
package app.device.support

import functional.UnaryFunction

class HuaweiCellInfoProvider : UnaryFunction {
    override fun apply(value: Any?): Any? = null
}
