/*
 * Suspending calls on the device named by a nullable idur: its Wi-Fi name and settings, its power
 * mode, and its eco-mode schedule and switch.
 */
package app.data

import com.welvelia.android.selfcare.data.repository.jalsarel.eco.model.JalsaRelEcoModeSchedule
import com.welvelia.android.selfcare.data.repository.jalsarel.eco.model.JalsaRelPowerModeStatus
import com.welvelia.android.selfcare.webservice.WebServiceException

interface JalsaRelRepository {
    /**
     * Sends only the new Wi-Fi name for the device given by idur.
     */
    @Throws(WebServiceException::class)
    suspend fun updateSetting(idur: String?, wifiName: String)

    @Throws(WebServiceException::class)
    suspend fun setPowerModeStatus(idur: String?, powerMode: JalsaRelPowerModeStatus)

    @Throws(WebServiceException::class)
    suspend fun getPowerModeStatus(idur: String?)

    suspend fun getWifiSettings(idur: String?): String?

    @Throws(WebServiceException::class)
    suspend fun createEcoModeSchedule(idur: String?, ecoTimeSetting: JalsaRelEcoModeSchedule)

    @Throws(WebServiceException::class)
    suspend fun setEcoModeEnabled(idur: String?, enable: Boolean)

    @Throws(WebServiceException::class)
    suspend fun updateEcoModeSchedule(idur: String?, ecoTimeSetting: JalsaRelEcoModeSchedule)
}
