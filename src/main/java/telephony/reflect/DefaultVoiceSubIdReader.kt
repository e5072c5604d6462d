/*
 * Looks up the default voice subscription id by calling SubscriptionManager methods through the
 * helper's invokeStaticSafe, returning null when neither method name yields a value.
 */
package telephony.reflect

import android.content.Context
import app.scope.ReflectionHelper
import wrapper.TelephonyManagerWrapper

class DefaultVoiceSubIdReader(context: Context, reflectionHelper: ReflectionHelper) : SubscriptionReflectBase(context, reflectionHelper) {
    override fun apply(o: Any?): Any? {
        return readDefaultVoiceSubId(o as TelephonyManagerWrapper)
    }

    fun readDefaultVoiceSubId(source: TelephonyManagerWrapper): Int? {
        try {
            val c = Class.forName("android.telephony.SubscriptionManager")
            // The newer name goes first; getDefaultVoiceSubId is tried only when this gives null.
            val returnValue = reflector.invokeStaticSafe(c!!, "getDefaultVoiceSubscriptionId") as Int?
            return returnValue ?: reflector.invokeStaticSafe(c, "getDefaultVoiceSubId") as Int?
        } catch (e: ClassNotFoundException) {
        }

        // Reached only if SubscriptionManager fails to load.
        return null
    }
}
