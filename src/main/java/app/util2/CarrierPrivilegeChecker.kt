/*
 * Reports whether this app holds carrier privileges for the default subscription, through
 * TelephonyManager.
 */
package app.util2

import android.content.Context
import android.telephony.TelephonyManager
import org.slf4j.LoggerFactory

/**
 * Checker for carrier privilege
 */
object CarrierPrivilegeChecker {
    private val logger = LoggerFactory.getLogger(CarrierPrivilegeChecker::class.java)

    fun hasCarrierPrivileges(context: Context): Boolean {
        // The cast throws if the telephony service is unavailable and getSystemService returns
        // null.
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        return telephonyManager.hasCarrierPrivileges()
    }
}
