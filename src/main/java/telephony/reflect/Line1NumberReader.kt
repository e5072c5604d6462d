/*
 * Reads the phone number of the wrapper's SIM subscription by trying four reflective
 * TelephonyManager variants in turn, getLine1Number and then getLine1NumberForSubscriber, each
 * first with an int id and then with a long id, and keeping the first non-null result.
 */
package telephony.reflect

import android.content.Context
import app.scope.ReflectionHelper
import wrapper.TelephonyManagerWrapper

class Line1NumberReader(context: Context, reflectionHelper: ReflectionHelper) : TelephonyReflectBase(context, reflectionHelper) {
    override fun apply(o: Any?): Any? {
        return readLine1Number(o as TelephonyManagerWrapper)
    }

    fun readLine1Number(source: TelephonyManagerWrapper): String? {
        val simInformation = source.simInformation
        var returnValue: String? = null
        val subId = simInformation?.subscriptionId
        // Without a subscription id no reflective call is made.
        if (subId != null) {
            returnValue = reflector.invokeMethod(source.telephonyManager,
                    "getLine1Number",
                    "getLine1NumberInt",
                    intTypes, subId.toInt()) as String?
            if (returnValue == null) {
                // The same id widened to long, so id 3 is passed as 3L; reached only if the int
                // call gave null.
                returnValue = reflector.invokeMethod(source.telephonyManager, "getLine1Number",
                        "getLine1NumberLong", longTypes, subId.toInt().toLong()) as String?
            }

            if (returnValue == null) {
                returnValue = reflector.invokeMethod(source.telephonyManager,
                        "getLine1NumberForSubscriber",
                        "getLine1NumberForSubscriberInt", intTypes, subId.toInt()) as String?
            }

            if (returnValue == null) {
                returnValue = reflector.invokeMethod(source.telephonyManager,
                        "getLine1NumberForSubscriber",
                        "getLine1NumberForSubscriberLong", longTypes, subId.toInt().toLong()) as String?
            }
        }

        // Null when no id exists or all four variants gave null.
        return returnValue
    }
}
