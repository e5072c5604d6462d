/*
 * Loads the details of one appointment and offers flows that read the free-slot calendar, move the
 * appointment to another slot and change its extra information. callWebService returns the service
 * answer as text, and fetchData parses such text into an AppointmentDetailsResponse. Both update
 * flows write the new value into the caller's params, send the update and, on an OK answer, reset
 * the status and fetch the appointment again. They save a non-null result and emit it. Any other
 * outcome emits null.
 */
package com.welvelia.android.selfcare.data.controller

import analytics.AnalyticsEvent
import app.resources.SelfcareApplication
import appointment.AppointmentDetailsResponse
import appointment.AppointmentEditDateParams
import appointment.AppointmentExtraInfo
import appointment.AppointmentSlotsResponse
import appointment.AppointmentSlot
import com.welvelia.android.selfcare.webservice.RendezVousService
import com.welvelia.android.selfcare.webservice.WebServiceException
import errors.ApiException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import org.json.JSONObject
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import app.json.parser.AppointmentJsonParser
import app.navigation2.Resource

class RdvConsultationController(anApplication: SelfcareApplication) : BaseController(anApplication) {

    val loader = RdvConsultationLoader(application)

    companion object {
        @JvmStatic
        private val LOGGER: Logger = LoggerFactory.getLogger(RdvConsultationController::class.java)

    }

    init {
        // The loader is already built here, because property initializers and init blocks run in
        // the order they are declared.
        addRepositories(loader)
    }


    class RdvConsultationLoader(application: SelfcareApplication) : ParameterRepository<Any?, AppointmentDetailsResponse>(application) {

        companion object {
            @JvmStatic
            private val LOGGER: Logger = LoggerFactory.getLogger(RdvConsultationLoader::class.java)

        }

        override val requestName: String get() {
            return "rdv_consultation"
        }

        /**
         * A null input gives null rather than an error, while text that is not a JSON object makes
         * JSONObject throw.
         */
        override fun fetchData(input: String?): AppointmentDetailsResponse? {
            if (input != null) {
                return AppointmentJsonParser.parseAppointmentDetails(JSONObject(input))
            }
            return null
        }

        override val suffix: String
            get() = "ws_rdv_consultation"

        override suspend fun callWebService(params: Any?): String {
            // Any params that are neither null nor AppointmentEditDateParams fail this cast with a
            // ClassCastException.
            return fetchRdv(params as AppointmentEditDateParams?)
        }

        suspend fun fetchRdv(rdvParams: AppointmentEditDateParams?): String {
            val line = line
            // A null answer from the service becomes ApiException(3) instead of an empty string.
            val result = RendezVousService(api, app.getApplicationContext()).getAppointment(line, rdvParams) ?: throw ApiException(3)
            return result.toString()
        }

        /**
         * Emits fetching first, then either the parsed slots or an error built from the
         * WebServiceException. flowOn moves the upstream work onto the IO dispatcher.
         */
        fun fetchCalendar(rdvParams: AppointmentEditDateParams) = flow<Resource<AppointmentSlotsResponse>> {
            emit(Resource.fetching())
            val analyticsEvent = AnalyticsEvent("ws_rdv_recupcalendar")
            try {
                val jsonRoot = RendezVousService(api, app.getApplicationContext()).getCalendar(line, rdvParams)
                emit(Resource.upToDate(AppointmentJsonParser.parseAppointmentResponse(jsonRoot)))
            } catch (e: WebServiceException) {
                // The analytics event is only passed to manageStat when the call fails.
                manageStat(e, analyticsEvent)
                emit(Resource.errorFrom<AppointmentSlotsResponse>(e))
            }
        }.flowOn(Dispatchers.IO)

        /**
         * Unlike fetchCalendar, this flow has no flowOn, so it runs in the collector's context.
         */
        fun modifyRdv(rdvParams: AppointmentEditDateParams,
                      newCreneau: AppointmentSlot) = flow<AppointmentDetailsResponse?> {
            val line = line
            // This mutates the caller's object, so the new slot stays set even when the update
            // fails.
            rdvParams.slot = newCreneau
            val analyticsEvent = AnalyticsEvent("ws_rdv_modifrdv")
            try {
                val jsonRoot = RendezVousService(api, app.getApplicationContext()).updateAppointment(line, rdvParams)
                if(AppointmentJsonParser.isResponseOk(jsonRoot)) {
                    resetStatus()
                    // The reload happens only after an OK answer. A null reload is still emitted
                    // but is not saved.
                    val fetchLatest = fetch(true)
                    if(fetchLatest != null) {
                        saveData(fetchLatest)
                    }
                    emit(fetchLatest) // Relauch rdv
                    return@flow
                }
                // A response that is not OK emits null, the same value as a WebServiceException.
                emit(null)
            } catch (e: WebServiceException) {
                manageStat(e, analyticsEvent)
                emit(null)
            }
        }

        fun modifyComment(rdvParams: AppointmentEditDateParams, newInfos: AppointmentExtraInfo) = flow<AppointmentDetailsResponse?> {
            val line = line
            // Like modifyRdv, this sets the value on the shared params before the request is sent.
            rdvParams.extraInfo = newInfos
            val analyticsEvent = AnalyticsEvent("ws_rdv_modifcommentaire")
            try {
                val jsonRoot = RendezVousService(api, app.getApplicationContext()).updateComment(line, rdvParams)
                if(AppointmentJsonParser.isResponseOk(jsonRoot)) {
                    resetStatus()
                    val fetchLatest = fetch(true)
                    if(fetchLatest != null) {
                        saveData(fetchLatest)
                    }
                    emit(fetchLatest) // Relauch rdv
                    return@flow
                }
                emit(null)
            } catch (e: WebServiceException) {
                manageStat(e, analyticsEvent)
                emit(null)
            }
        }
    }

}
