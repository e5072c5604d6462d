/*
 * Reads the subscriber id for the wrapper's subscription through reflective getSubscriberId calls
 * on its TelephonyManager, first with an int id and then with a long one.
 */
package telephony.reflect

import android.content.Context
import app.scope.ReflectionHelper
import wrapper.TelephonyManagerWrapper

class SubscriberIdReader(context: Context, reflectionHelper: ReflectionHelper) : TelephonyReflectBase(context, reflectionHelper) {
    override fun apply(o: Any?): Any? {
        return readSubscriberId(o as TelephonyManagerWrapper)
    }

    fun readSubscriberId(source: TelephonyManagerWrapper): String? {
        val simInformation = source.simInformation
        val subId = simInformation?.subscriptionId
        // No subscription id means no reflective call and a null result.
        return if (subId != null) {
            var returnValue = reflector.invokeMethod(source.telephonyManager, "getSubscriberId",
                    "getSubscriberIdInt",
                    intTypes, subId.toInt()) as String?
            if (returnValue == null) {
                // Runs only when the int form returned null; its result, possibly null, is
                // returned as is.
                returnValue = reflector.invokeMethod(source.telephonyManager,
                        "getSubscriberId",
                        "getSubscriberIdLong",
                        longTypes, subId.toInt().toLong()) as String?
            }
            returnValue
        } else {
            null
        }
    }
}
