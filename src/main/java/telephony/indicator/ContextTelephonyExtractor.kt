package telephony.indicator

import android.content.Context
import android.telephony.TelephonyManager
import functional.UnaryFunction
import wrapper.TelephonyManagerWrapper

abstract class ContextTelephonyExtractor(
    protected val context: Context
) : UnaryFunction<Any?, Any?> {

    /**
     * Returns the wrapper's own manager when it has one. Otherwise it returns null if a SIM is
     * present with a reported operator, so callers must handle a null result.
     */
    fun resolveTelephonyManager(telephonyManagerWrapper: TelephonyManagerWrapper): TelephonyManager? {
        val primaryManager = telephonyManagerWrapper.getTelephonyManager()
        if (primaryManager == null) {
            // No manager is given only when a SIM is present and an operator is reported;
            // otherwise the default manager is used.
            if (telephonyManagerWrapper.getSimState() != TelephonyManager.SIM_STATE_ABSENT &&
                telephonyManagerWrapper.getSimOperator() != null
            ) {
                return null
            }
            return telephonyManagerWrapper.getDefaultTelephonyManager()
        }
        return primaryManager
    }
}
