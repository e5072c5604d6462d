package app.data

import com.welvelia.android.selfcare.data.model.jalsarel.v2.JalsaRelPowerModeScheduleStatusRequestData
import com.welvelia.android.selfcare.data.model.jalsarel.v2.JalsaRelPowerModeStatusRequestData
import com.welvelia.android.selfcare.data.model.jalsarel.v2.JalsaRelSchedulesRequestData
import com.welvelia.android.selfcare.data.repository.jalsarel.eco.model.JalsaRelEcoModeSchedule
import com.welvelia.android.selfcare.data.repository.jalsarel.eco.model.JalsaRelPowerModeStatus
import com.welvelia.android.selfcare.webservice.ResponseBodyParser
import com.welvelia.android.selfcare.webservice.JalsaRelWebService
import com.welvelia.android.selfcare.webservice.WebServiceException
import java.io.IOException
import java.time.format.TextStyle
import java.util.Locale
import org.slf4j.LoggerFactory

class JalsaRelEcoService (
    private val httpClient: JalsaRelWebService
) : JalsaRelRepository {


    companion object {
        private val LOG = LoggerFactory.getLogger(JalsaRelEcoService::class.java)
    }


    override suspend fun setEcoSchedule(wifiId: String, ecoSchedule: JalsaRelEcoModeSchedule) {
        try {
            // buildApi() is called on every request. execute() runs the call synchronously inside
            // this suspend function.
            httpClient.buildApi().setEcoSchedule(
                wifiId = wifiId,
                setEcoScheduleRequest = with(ecoSchedule) {
                    JalsaRelSchedulesRequestData(
                        enabled = enable,
                        daysOfWeek = daysOfWeek.map {
                            // Locale.US is fixed so that the day names sent do not follow the
                            // device language.
                            it.getDisplayName(
                                TextStyle.SHORT,
                                Locale.US
                            )
                        }, // Sun, Mon, etc...
                        startTime = this.startTime,
                        endTime = this.endTime,
                        powerMode = this.powerMode
                    )
                }
            )
                .execute()
                .let {
                    // Only the status is checked and the response body is ignored. Any failure
                    // must surface through checkHttpStatus.
                    ResponseBodyParser.checkHttpStatus(it)
                }
        } catch (e: IOException) {
            throw WebServiceException(3, e, e.message)
        }
    }

    override suspend fun renameWifi(wifiId: String, listId: String) {
        try {
            httpClient.buildApi().renameWifi(
                wifiId = wifiId,
                listId = listId
            ).execute().let {
                    ResponseBodyParser.checkHttpStatus(it)
                }
        } catch (e: IOException) {
            throw WebServiceException(3, e, e.message)
        }
    }

    override suspend fun setWifiEnabled(wifiId: String, enable: Boolean) {
        try {
            httpClient.buildApi().setWifiEnabled(
                wifiId = wifiId,
                wifiStatus = JalsaRelPowerModeScheduleStatusRequestData(
                    state = enable
                )
            ).execute().let {
                    ResponseBodyParser.checkHttpStatus(it)
                }
        } catch (e: IOException) {
            throw WebServiceException(3, e, e.message)
        }
    }

    override suspend fun updateEcoSchedule(wifiId: String, schedule: JalsaRelEcoModeSchedule) {
        try {
            // Updates an existing schedule, which is identified by schedule.id.
            httpClient.buildApi().updateEcoSchedule(
                wifiId = wifiId,
                humanReadableName = schedule.id,
                updateEcoScheduleRequest = with(schedule){
                    JalsaRelSchedulesRequestData(
                        enabled = enable,
                        daysOfWeek = daysOfWeek.map { it.getDisplayName(TextStyle.SHORT, Locale.US) }, // Sun, Mon, etc...
                        startTime = startTime,
                        endTime = endTime,
                        powerMode = powerMode
                    )
                }
            )
                .execute()
                .let {
                    ResponseBodyParser.checkHttpStatus(it)
                }
        } catch (e: IOException) {
            throw WebServiceException(3, e, e.message)
        }
    }

    override suspend fun setPowerMode(wifiId: String, powerMode: JalsaRelPowerModeStatus) {
        try {
            httpClient.buildApi().setPowerMode(
                wifiId = wifiId,
                wifiStatus = JalsaRelPowerModeStatusRequestData(
                    mode = powerMode
                )
            ).execute().let {
                    ResponseBodyParser.checkHttpStatus(it)
                }
        } catch (e: IOException) {
            throw WebServiceException(3, e, e.message)
        }
    }

    /**
     * The body is not returned, so callers learn only whether the status check threw.
     */
    override suspend fun getWifiStatus(wifiId: String) {
        try {
            httpClient.buildApi().getWifiStatus(wifiId).execute().let {
                    ResponseBodyParser.checkHttpStatus(it)
                }
        } catch (e: IOException) {
            throw WebServiceException(3, e, e.message)
        }
    }

    /**
     * The result is null when the body is null, empty or whitespace only, for example "  ", so
     * callers never get a blank string.
     */
    override suspend fun getWifiSettings(wifiId: String): String? {
        try {
            httpClient.buildApi().getWifiSettings(wifiId).execute()
                .let {
                    val body = ResponseBodyParser.readBodyWithType(it, "application/json")
                    // takeIf is applied to the unchecked body, and the isNullOrBlank guard decides
                    // the result.
                    return body.takeIf { !body.isNullOrBlank() }
                }
        } catch (e: IOException) {
            throw WebServiceException(3, e, e.message)
        }
    }

}
