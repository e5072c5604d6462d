package sim

import android.content.Context
import android.telephony.TelephonyManager

/**
 * Reads the SIM's operator code (MCC+MNC) from the telephony service; null without a SIM or a
 * telephony service.
 */
object SimHelper {

    fun readSimCode(context: Context): String? {
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        return telephony?.simOperator?.takeIf { it.isNotEmpty() }
    }
}
