/*
 * Reads getPhoneCount reflectively from the wrapper's TelephonyManager, returning null when the
 * call yields nothing.
 */
package telephony.reflect

import android.content.Context
import app.scope.ReflectionHelper
import wrapper.TelephonyManagerWrapper

class PhoneCountReader(context: Context, reflectionHelper: ReflectionHelper) : TelephonyReflectBase(context, reflectionHelper) {
    override fun apply(o: Any?): Any? {
        return readPhoneCount(o as TelephonyManagerWrapper)
    }

    fun readPhoneCount(source: TelephonyManagerWrapper): Int? {
        val simInformation = source.simInformation
        val subId = if (simInformation != null)
            simInformation.subscriptionId
        else
            null

        var returnValue: Int? = null
        // The call is gated on a subscription id being present, so a wrapper lacking SIM
        // information or an id yields null even though the id is never passed.
        if (subId != null) {
            // getPhoneCount takes no argument: the count is the device's, not the subscription's.
            returnValue = reflector.invokeMethod(source.telephonyManager, "getPhoneCount", "getPhoneCount", arrayOf<Class<*>>()) as Int?
        }

        return returnValue
    }
}
