/*
 * Looks up the default data subscription id by calling SubscriptionManager methods through the
 * helper's invokeStaticSafe, returning null when neither method name yields a value.
 */
package telephony.reflect

import android.content.Context
import app.scope.ReflectionHelper
import wrapper.TelephonyManagerWrapper

class DefaultDataSubIdReader(context: Context, reflectionHelper: ReflectionHelper) : SubscriptionReflectBase(context, reflectionHelper) {
    override fun apply(o: Any?): Any? {
        return readDefaultDataSubId(o as TelephonyManagerWrapper)
    }

    fun readDefaultDataSubId(source: TelephonyManagerWrapper): Int? {
        try {
            val c = Class.forName("android.telephony.SubscriptionManager")
            // The newer name goes first; getDefaultDataSubId is tried only when this gives null.
            val returnValue = reflector.invokeStaticSafe(c!!, "getDefaultDataSubscriptionId") as Int?
            return returnValue ?: reflector.invokeStaticSafe(c, "getDefaultDataSubId") as Int?
        } catch (e: ClassNotFoundException) {
        }

        // Reached only if SubscriptionManager fails to load.
        return null
    }
}
