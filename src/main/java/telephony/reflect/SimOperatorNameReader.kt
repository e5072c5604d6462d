/*
 * Reads the SIM operator name for the wrapper's subscription by reflection, trying
 * getSimOperatorName with an int id, then with a long id, then getSimOperatorNameForSubscription
 * with an int id, and returning the first non-null result.
 */
package telephony.reflect

import android.content.Context
import app.scope.ReflectionHelper
import wrapper.TelephonyManagerWrapper

class SimOperatorNameReader(context: Context, reflectionHelper: ReflectionHelper) : TelephonyReflectBase(context, reflectionHelper) {
    override fun apply(o: Any?): Any? {
        return readSimOperatorName(o as TelephonyManagerWrapper)
    }

    fun readSimOperatorName(source: TelephonyManagerWrapper): String? {
        val simInformation = source.simInformation
        var returnValue: String? = null
        val subId = simInformation?.subscriptionId
        // With no subscription id nothing is called and null is returned.
        if (subId != null) {
            returnValue = reflector.invokeMethod(source.telephonyManager,
                    "getSimOperatorName",
                    "getSimOperatorNameInt",
                    intTypes,
                    subId.toInt()
            ) as String?
            if (returnValue != null) {
                return returnValue
            }

            // The id is widened to long for the variant taking a long parameter.
            returnValue = reflector.invokeMethod(source.telephonyManager,
                    "getSimOperatorName",
                    "getSimOperatorNameLong",
                    longTypes,
                    subId.toInt().toLong()) as String?
            if (returnValue != null) {
                return returnValue
            }

            returnValue = reflector.invokeMethod(source.telephonyManager,
                    "getSimOperatorNameForSubscription",
                    "getSimOperatorNameForSubscription",
                    intTypes,
                    subId.toInt()) as String?
            if (returnValue != null) {
                return returnValue
            }
        }

        // Null here means no subscription id, or all three attempts returned null.
        return returnValue
    }
}
