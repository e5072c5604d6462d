/*
 * Reports the country of the current mobile network and whether the device is roaming, letting a
 * debug setting override the SIM-based values. countryIso feeds both countryName and
 * getNetworkLabel, and isRoaming also relies on it.
 */
package accounts

import android.content.Context
import android.telephony.TelephonyManager
import com.welvelia.android.selfcare.data.controller.DebugSettings
import java.util.Locale
import org.slf4j.LoggerFactory

class NetworkCountryProvider(private val context: Context
                             , private val debugSettings: DebugSettings) {

    companion object {
        private val LOGGER = LoggerFactory.getLogger(NetworkCountryProvider::class.java)
    }

    private val countryName: String
        get() {
            // The ISO code is shown as a French display name, so "FR" gives "France" and a label
            // of "France (FR)".
            val locale = Locale("", countryIso)
            val localeFr = Locale("FR")
            return locale.getDisplayCountry(localeFr)
        }

    fun getNetworkLabel(): String {
        return "$countryName ($countryIso)"
    }

    val countryIso: String
        get() {
            // A debug country other than FROM_SIM returns its enum name as the ISO code.
            debugSettings.getCountry().takeIf { it != DebugSettings.RoamingCountry.FROM_SIM }?.let { return it.name }

            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // The network ISO code is upper-cased under Locale.ROOT to match codes such as "FR".
            return telephonyManager.getNetworkCountryIso()
                    .let { it.uppercase(java.util.Locale.ROOT) }
        }


    val isRoaming: Boolean
        get() {
            // A debug country other than FROM_SIM stands for the visited network.
            debugSettings.getCountry().takeIf { it != DebugSettings.RoamingCountry.FROM_SIM }?.let { return it != DebugSettings.RoamingCountry.FR }

            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // Roaming on a network whose country is FR is not counted.
            return telephonyManager.isNetworkRoaming && this.countryIso != "FR"
        }
}
