/*
 * Looks up the default SMS subscription id by calling SubscriptionManager methods through the
 * helper's invokeStaticSafe, returning null when neither method name yields a value.
 */
package telephony.reflect

import android.content.Context
import app.scope.ReflectionHelper
import wrapper.TelephonyManagerWrapper

class DefaultSmsSubIdReader(context: Context, reflectionHelper: ReflectionHelper) : SubscriptionReflectBase(context, reflectionHelper) {
    override fun apply(o: Any?): Any? {
        return readDefaultSmsSubId(o as TelephonyManagerWrapper)
    }

    fun readDefaultSmsSubId(source: TelephonyManagerWrapper): Int? {
        try {
            val c = Class.forName("android.telephony.SubscriptionManager")
            // The newer name goes first; getDefaultSmsSubId is tried only when this gives null.
            val returnValue = reflector.invokeStaticSafe(c!!, "getDefaultSmsSubscriptionId") as Int?
            return returnValue ?: reflector.invokeStaticSafe(c, "getDefaultSmsSubId") as Int?
        } catch (e: ClassNotFoundException) {
        }

        // Reached only if SubscriptionManager fails to load.
        return null
    }
}
