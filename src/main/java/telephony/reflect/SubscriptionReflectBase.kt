/*
 * Base for readers that call SubscriptionManager methods by reflection, holding the
 * ReflectionHelper that subclasses reach as reflector and passing the context to
 * ContextTelephonyExtractor.
 */
package telephony.reflect

import android.content.Context
import app.scope.ReflectionHelper
import telephony.indicator.ContextTelephonyExtractor

abstract class SubscriptionReflectBase(context: Context, val reflector: ReflectionHelper) : ContextTelephonyExtractor(context) {

    companion object {
        private val intTypes: Array<Class<*>> = arrayOf(Integer.TYPE)
        private val longTypes: Array<Class<*>> = arrayOf(java.lang.Long.TYPE)
    }
}
