/*
 * Reads the SIM operator's numeric code for the wrapper's subscription through reflective
 * TelephonyManager calls, stopping at the first non-null answer: getSimOperatorNumeric and then
 * getSimOperator, each tried with the id as an int and then as a long.
 */
package telephony.reflect

import android.content.Context
import app.scope.ReflectionHelper
import wrapper.TelephonyManagerWrapper

class SimOperatorNumericReader(context: Context, reflectionHelper: ReflectionHelper) : TelephonyReflectBase(context, reflectionHelper) {
    override fun apply(o: Any?): Any? {
        return readSimOperatorNumeric(o as TelephonyManagerWrapper)
    }

    fun readSimOperatorNumeric(source: TelephonyManagerWrapper): String? {
        val simInformation = source.simInformation
        var returnValue: String? = null
        val subId = simInformation?.subscriptionId
        // A missing subscription id skips all four attempts and yields null.
        if (subId != null) {
            returnValue = reflector.invokeMethod(source.telephonyManager,
                    "getSimOperatorNumeric",
                    "getSimOperatorNumericInt",
                    intTypes,
                    subId.toInt()) as String?
            if (returnValue != null) {
                return returnValue
            }

            // For id 2 this call receives 2L; it runs only because the int form returned null.
            returnValue = reflector.invokeMethod(source.telephonyManager,
                    "getSimOperatorNumeric",
                    "getSimOperatorNumericLong",
                    longTypes,
                    subId.toInt().toLong()) as String?
            if (returnValue != null) {
                return returnValue
            }

            // Reached only when both getSimOperatorNumeric variants returned null; the
            // getSimOperator pair keeps the same int-then-long order.
            returnValue = reflector.invokeMethod(source.telephonyManager,
                    "getSimOperator",
                    "getSimOperatorInt",
                    intTypes,
                    subId.toInt()) as String?
            if (returnValue != null) {
                return returnValue
            }

            returnValue = reflector.invokeMethod(source.telephonyManager,
                    "getSimOperator",
                    "getSimOperatorLong",
                    longTypes,
                    subId.toInt().toLong()) as String?
            if (returnValue != null) {
                return returnValue
            }
        }

        // Null here means no id, or all four variants returned null.
        return returnValue
    }
}
