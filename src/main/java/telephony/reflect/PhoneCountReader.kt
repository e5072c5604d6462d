package telephony.reflect

import android.content.Context
import app.scope.ReflectionHelper
import wrapper.TelephonyManagerWrapper

class PhoneCountReader(context: Context, reflectionHelper: ReflectionHelper) : TelephonyReflectBase(context, reflectionHelper) {
    override fun apply(o: Any?): Any? {
        return readPhoneCount(o as TelephonyManagerWrapper)
    }

    fun readPhoneCount(source: TelephonyManagerWrapper): Int? {
        val simInformation = source.simInformation
        // Missing SIM information or a missing subscription id yields null.
        val subId = if (simInformation != null)
            simInformation.subscriptionId
        else
            null

        var returnValue: Int? = null
        if (subId != null) {
            // The subscription id is passed as the single int argument. No long-parameter retry is
            // attempted.
            returnValue = reflector.invokeMethod(source.telephonyManager, "getPhoneCount", "getPhoneCount", intTypes, subId.toInt()) as Int?
        }

        return returnValue
    }
}
