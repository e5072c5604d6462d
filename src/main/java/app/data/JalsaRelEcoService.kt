/*
 * Sends power-mode schedule and status requests for the device given by wifiId over the JalsaRel
 * web API, and reads back its schedule list. Each method builds a fresh API from httpClient, runs
 * the call synchronously with execute(), then passes the response to ResponseBodyParser. Only
 * IOException is caught, and it is rethrown as WebServiceException with code 3; anything else,
 * including whatever the parser raises, propagates unchanged. No state is kept between calls, so
 * the methods need no particular order.
 */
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


    override suspend fun createEcoModeSchedule(wifiId: String?, ecoSchedule: JalsaRelEcoModeSchedule) {
        try {
            // createApi() runs on every call here, unlike the services below that keep the API in
            // a field.
            httpClient.createApi().createPowerModeSchedule(
                idur = wifiId,
                value = with(ecoSchedule) {
                    JalsaRelSchedulesRequestData(
                        enable = enable,
                        daysOfWeek = daysOfWeek.map {
                            // Locale.US fixes the day abbreviations to English whatever the device
                            // locale, so the request body does not change with user settings.
                            it.getDisplayName(
                                TextStyle.SHORT,
                                Locale.US
                            )
                        }, // Sun, Mon, etc...
                        startTime = this.startTime,
                        endTime = this.endTime,
                        mode = this.powerMode
                    )
                }
            )
                .execute()
                .let {
                    // The result of the status check is discarded; the method returns Unit once it
                    // completes.
                    ResponseBodyParser.checkHttpStatus(it)
                }
        } catch (e: IOException) {
            // The IOException is kept as the cause, and its message, which may be null, is passed
            // on.
            throw WebServiceException(3, e, e.message)
        }
    }

    override suspend fun updateSetting(wifiId: String?, listId: String) {
        try {
            // Sends the delete-schedule request for the one schedule whose id is listId on device
            // wifiId.
            httpClient.createApi().deletePowerModeSchedule(
                idur = wifiId,
                id = listId
            ).execute().let {
                    ResponseBodyParser.checkHttpStatus(it)
                }
        } catch (e: IOException) {
            throw WebServiceException(3, e, e.message)
        }
    }

    override suspend fun setEcoModeEnabled(wifiId: String?, enable: Boolean) {
        try {
            // Turns the schedule feature on or off for the device as a whole, without touching any
            // single schedule entry.
            httpClient.createApi().setPowerModeScheduleStatus(
                idur = wifiId,
                value = JalsaRelPowerModeScheduleStatusRequestData(
                    enabled = enable
                )
            ).execute().let {
                    ResponseBodyParser.checkHttpStatus(it)
                }
        } catch (e: IOException) {
            throw WebServiceException(3, e, e.message)
        }
    }

    override suspend fun updateEcoModeSchedule(wifiId: String?, schedule: JalsaRelEcoModeSchedule) {
        try {
            // The schedule's own id selects the entry to replace, and the body is built as in
            // createEcoModeSchedule, so both must keep the same day-name format.
            httpClient.createApi().updatePowerModeSchedule(
                idur = wifiId,
                id = schedule.id,
                value = with(schedule){
                    JalsaRelSchedulesRequestData(
                        enable = enable,
                        daysOfWeek = daysOfWeek.map { it.getDisplayName(TextStyle.SHORT, Locale.US) }, // Sun, Mon, etc...
                        startTime = startTime,
                        endTime = endTime,
                        mode = powerMode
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

    override suspend fun setPowerModeStatus(wifiId: String?, powerMode: JalsaRelPowerModeStatus) {
        try {
            httpClient.createApi().setPowerModeStatus(
                idur = wifiId,
                requestData = JalsaRelPowerModeStatusRequestData(
                    mode = powerMode
                )
            ).execute().let {
                    ResponseBodyParser.checkHttpStatus(it)
                }
        } catch (e: IOException) {
            throw WebServiceException(3, e, e.message)
        }
    }

    override suspend fun getPowerModeStatus(wifiId: String?) {
        try {
            // Sends deletePowerModeSchedules for the device with no schedule id, and returns
            // nothing.
            httpClient.createApi().deletePowerModeSchedules(wifiId).execute().let {
                    ResponseBodyParser.checkHttpStatus(it)
                }
        } catch (e: IOException) {
            throw WebServiceException(3, e, e.message)
        }
    }

    override suspend fun getWifiSettings(wifiId: String?): String? {
        try {
            httpClient.createApi().getPowerModeSchedules(wifiId).execute()
                .let {
                    // takeIf turns a null, empty or whitespace-only body into null, so a body of "
                    // " returns null and any other text is returned as is.
                    val body = ResponseBodyParser.readBodyWithType(it, "application/json")
                    return body.takeIf { !body.isNullOrBlank() }
                }
        } catch (e: IOException) {
            throw WebServiceException(3, e, e.message)
        }
    }

}
