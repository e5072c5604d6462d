/*
 * Reads the SIM state first by slot index through SubscriptionManager's getSimStateForSlotIndex,
 * called reflectively, and only if that yields nothing through TelephonyManager's getSimState with
 * the subscription id.
 */
package telephony.reflect

import android.content.Context
import app.scope.ReflectionHelper
import wrapper.TelephonyManagerWrapper

class SimStateReader(context: Context, reflectionHelper: ReflectionHelper) : TelephonyReflectBase(context, reflectionHelper) {
    override fun apply(o: Any?): Any? {
        return readSimState(o as TelephonyManagerWrapper)
    }

    fun readSimState(source: TelephonyManagerWrapper): Int? {
        val simInformation = source.simInformation
        // Without SIM information neither path runs and null is returned.
        if (simInformation != null) {
            try {
                // If SubscriptionManager cannot be loaded, the exception is swallowed and control
                // drops to the subscription-id lookup below.
                val c = Class.forName("android.telephony.SubscriptionManager")
                var returnValue = reflector.invokeStaticMethod(c!!,
                        "getSimStateForSlotIndex",
                        "getSimStateForSlotIndexInteger",
                        arrayOf<Class<*>>(Integer.TYPE), simInformation.slotIndex)
                               as Int?
                if (returnValue != null) {
                    // A non-null state found by slot wins over the subscription-based lookup.
                    return returnValue
                }

                val lreturnValue = reflector.invokeStaticMethod(c,
                        "getSimStateForSlotIndex",
                        "getSimStateForSlotIndexLong",
                        arrayOf<Class<*>>(java.lang.Long.TYPE), simInformation.slotIndex)
                returnValue = lreturnValue as Int?
                if (returnValue != null) {
                    return returnValue
                }
            } catch (e: ClassNotFoundException) {
            }

            // Fall back to the per-subscription TelephonyManager lookup
            val subId = simInformation.subscriptionId
            // Reached when both slot lookups gave null or the class failed to load; with no
            // subscription id the method ends with null.
            if (subId != null) {
                return reflector.invokeMethod(source.telephonyManager,
                        "getSimState",
                        "getSimStateInteger",
                        intTypes, subId.toInt()) as Int?
            }
        }

        return null
    }
}
