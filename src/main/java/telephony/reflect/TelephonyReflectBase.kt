package telephony.reflect

import android.content.Context
import app.scope.ReflectionHelper
import telephony.indicator.ContextTelephonyExtractor

abstract class TelephonyReflectBase(context: Context, val reflector: ReflectionHelper) : ContextTelephonyExtractor(context) {

    // Parameter type lists for reflective calls taking a subscription id
    companion object TypeArrays {
        /**
         * These are the primitive int and long classes, so lookups match methods declared with
         * primitive parameters, not boxed ones.
         */
        val intTypes: Array<Class<*>> = arrayOf(Integer.TYPE)
        val longTypes: Array<Class<*>> = arrayOf(java.lang.Long.TYPE)
    }
}
