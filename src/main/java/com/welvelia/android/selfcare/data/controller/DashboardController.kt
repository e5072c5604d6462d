/*
 * Serves billing dashboard and roaming dashboard data, either from one shared pair of sources or
 * from sources built per session. Callers ask the controller for a source by session: a null
 * session gets the default source, and any other session gets a source that is created on first
 * request, stored in a map keyed by that session and registered through addRepositories. Each
 * source fetches JSON through DashboardWebService with the line's token and parses it into a
 * model. While validating, each source sends statistics about the payload to the statistics
 * tracker. The roaming source also offers a flow that loads push options for a country.
 */
package com.welvelia.android.selfcare.data.controller

import app.resources.SelfcareApplication
import com.dalrera.android.services.common.api.data.Event
import com.google.gson.GsonBuilder
import com.welvelia.android.selfcare.data.model.dashboard.roaming.RoamingDashboardResponseDataModel
import com.welvelia.android.selfcare.data.repository.Response
import com.welvelia.android.selfcare.util.JsonResponseDeserializer
import com.welvelia.android.selfcare.webservice.DashboardWebService
import com.welvelia.android.selfcare.webservice.WebServiceException
import accounts.ProductTypes
import analytics.SimpleEvent
import app.account.Line
import app.account.Session
import app.account.UpdatableData
import app.consumption.BillingSummary
import app.navigation2.Resource
import app.roaming.RoamingDashboardResponseModel
import app.util2.jsonConfig
import analytics.AnalyticsEvent
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.decodeFromString
import org.slf4j.LoggerFactory
import errors.ApiException
import app.endpoints2.Environment

class DashboardController(application: SelfcareApplication) :
    BaseController(application) {

    companion object {
        private val LOG = LoggerFactory.getLogger(DashboardController::class.java)
    }

    // Default sources, used when no session is given
    val dashboardSource = DashboardSource(application)
    /**
     * Built without a line or session, like dashboardSource, and returned whenever
     * getRoamingDashboardSource gets a null session.
     */
    private val roamingDashboardSource = RoamingDashboardSource(application)

    // Sources created per session
    private val sourcesByLine = HashMap<Session, DashboardSource>()
    /**
     * Each session maps to at most one source of each kind, so repeated lookups return the same
     * instance and its cached data.
     */
    private val roamingSourcesByLine = HashMap<Session, RoamingDashboardSource>()

    /**
     * Only the two default sources are registered here; per-session sources are registered at the
     * moment they are created.
     */
    init {
        addRepositories(
            dashboardSource,
            roamingDashboardSource
        )
    }

    /**
     * Only the per-session dashboard map is emptied on start, so the next getDashboardSource call
     * for a session builds and registers a new source.
     */
    override fun onStart() {
        super.onStart()
        sourcesByLine.clear()
    }

    /**
     * A null session returns the shared default source. Otherwise the lookup goes through the map,
     * so a second call with the same session returns the same instance.
     */
    fun getDashboardSource(session: Session?): DashboardSource {
        if (session == null) {
            return dashboardSource
        }
        // On a miss, the new source is bound to the session's account as its line, stored in the
        // map and registered with this controller in one step.
        return sourcesByLine[session] ?: run {
            DashboardSource(
                application,
                session.account,
                session
            )
                .also {
                    sourcesByLine[session] = it

                    // Register controller
                    addRepositories(it)
                }
        }
    }

    /** The session's own sources are dropped: its next getDashboardSource/getRoamingDashboardSource builds new ones. */
    fun removeSession(session: Session) {
        sourcesByLine.remove(session)
        roamingSourcesByLine.remove(session)
    }

    /**
     * Works like getDashboardSource but uses the roaming map and builds RoamingDashboardSource
     * instances.
     */
    fun getRoamingDashboardSource(session: Session?): RoamingDashboardSource {
        if (session == null) {
            return roamingDashboardSource
        }
        return roamingSourcesByLine[session] ?: run {
            RoamingDashboardSource(
                application,
                session.account,
                session
            )
                .also {
                    roamingSourcesByLine[session] = it

                    // Register controller
                    addRepositories(it)
                }
        }
    }

    /**
     * Caches the billing summary of one line; both the parsing in fetchData and the tracking in
     * isDataValid run on the fetched JSON.
     */
    class DashboardSource(
        application: SelfcareApplication,
        line: Line? = null,
        session: Session? = null
    ) : CachedDataController<BillingSummary>(application, line, session) {

        /**
         * The web service is built on first access, so a source that is never fetched never
         * creates one.
         */
        private val webServiceLazy = lazy { createWebService() }

        private val webService: DashboardWebService
            get() = webServiceLazy.value

        /**
         * The expiration is read once, at construction, and expirationMs keeps returning this same
         * value.
         */
        private val createdAt = CacheDurations.defaultExpirationMs()

        private fun createWebService() = DashboardWebService(api, app.applicationContext)

        override val suffix: String
            get() = "ws_selfcare_dashboard_v2"

        /**
         * The environment is resolved again from the static web service on each read.
         */
        override val environment: Environment
            get() = DashboardWebService.getWebService().resolveEnvironment(app)

        /**
         * The request uses the line's token.
         */
        override suspend fun fetchRemote(): String? {
            return webService.getDashboard(line.validToken)
        }

        override fun isDataValid(data: BillingSummary): Boolean {
            // reportDashboard always returns true, so this check logs analytics and never rejects
            // data.
            return reportDashboard(data)
        }

        /**
         * Only delegates to the base implementation; declared public so code outside the class can
         * call it.
         */
        public override suspend fun updateCachedData(line: Line, jsonString: String) {
            super.updateCachedData(line, jsonString)
        }

        /**
         * For each period date, a value that is null and a value that is empty both produce the
         * same "(missing)" event. For example, periodStartDate == "" is tracked just as
         * periodStartDate == null is, while a non-empty date tracks nothing.
         */
        fun reportDashboard(data: BillingSummary): Boolean {
            val session = session
            data.periodStartDate?.let {
                if (it.isEmpty()) {
                    service.statisticsTracker.track(SimpleEvent("data_selfcare_dashboard_v2", "(missing)", "dateDebutPeriode"))
                }
            } ?: run {
                service.statisticsTracker.track(SimpleEvent("data_selfcare_dashboard_v2", "(missing)", "dateDebutPeriode"))
            }
            data.periodEndDate?.let {
                if (it.isEmpty()) {
                    service.statisticsTracker.track(SimpleEvent("data_selfcare_dashboard_v2", "(missing)", "dateFinPeriode"))
                }
            } ?: run {
                service.statisticsTracker.track(SimpleEvent("data_selfcare_dashboard_v2", "(missing)", "dateFinPeriode"))
            }

            // Billing info
            service.statisticsTracker.applyTo(
                Event.newBuilder()
                    .type("data_selfcare_dashboard_v2")
                    .key("affichageMontantDerniereFacture")
                    .value(data.amountDisplayed.toString())
                    .addToKvStore("libelleComplementaireDerniereFacture", data.lastInvoiceComplement)
            )

            // Add stats for analytics consumptions
            if (ProductTypes.isNotMobileNumber(line.validToken)) {
                // The token decides which key family is used. A non-mobile token with 3
                // consumptions tracks conso_fixe_nb = "3"; a mobile token tracks conso_mobile_nb =
                // "3" instead.
                service.statisticsTracker.track(SimpleEvent("data_selfcare_dashboard_v2", "conso_fixe_nb", data.consumptions.size.toString()))
                service.statisticsTracker.track(SimpleEvent("data_selfcare_dashboard_v2", "conso_fixe_type", data.summarizeConsumptions().toString()))
            } else {
                service.statisticsTracker.track(SimpleEvent("data_selfcare_dashboard_v2", "conso_mobile_nb", data.consumptions.size.toString()))
                service.statisticsTracker.track(SimpleEvent("data_selfcare_dashboard_v2", "conso_mobile_type", data.summarizeConsumptions().toString()))
            }

            return true
        }

        /**
         * A null payload fails with error code 3 before any parsing.
         */
        @Throws(WebServiceException::class)
        public override fun fetchData(jsonString: String?): BillingSummary {
            if (null == jsonString) {
                throw WebServiceException(3, "(null)")
            }
            // A new Gson with the custom deserializer for BillingSummary is built on every call.
            val gson = GsonBuilder()
                .registerTypeAdapter(BillingSummary::class.java, JsonResponseDeserializer<BillingSummary>())
                .create()

            return gson.fromJson<BillingSummary>(jsonString, BillingSummary::class.java)
        }

        override val requestName: String
            get() = "dashboard"

        override val expirationMs: Long
            get() = createdAt
    }

    /**
     * The parameter passed to the repository is treated as a country code for the roaming request.
     */
    class RoamingDashboardSource(
        application: SelfcareApplication,
        line: Line? = null,
        session: Session? = null
    ) : ParameterRepository<Any?, RoamingDashboardResponseModel>(application, line, session) {

        private val webServiceLazy = lazy { createWebService() }

        private val webService: DashboardWebService
            get() = webServiceLazy.value

        private val createdAt = CacheDurations.defaultExpirationMs()

        private fun createWebService() = DashboardWebService(api, app.applicationContext)

        @Throws(WebServiceException::class)
        override fun fetchData(jsonString: String?): RoamingDashboardResponseModel {
            if (jsonString == null) {
                throw WebServiceException(3, "(null)")
            }

            // The payload is decoded as a Response wrapper, and its inner model is converted to
            // the app model, which keeps the raw JSON.
            try {
                return jsonConfig.decodeFromString<Response<RoamingDashboardResponseDataModel>>(
                    jsonString
                ).response.toInternalModel()
                    .apply {
                        setRawData(jsonString)
                    }
            } catch (e: Exception) {
                // Any decoding or conversion error is reported as WebServiceException(6).
                throw WebServiceException(6)
            }
        }

        override val suffix: String
            get() = "ws_selfcare_dashboard_roaming_v2"

        override val requestName: String
            get() = "dashboard_roaming"

        override fun isDataValid(data: RoamingDashboardResponseModel): Boolean {
            return reportRoamingOptions(data)
        }

        /**
         * A non-null parameter that is not a String throws ClassCastException at this cast.
         */
        override suspend fun callWebService(parameter: Any?): String {
            return fetchRoamingCountry(parameter as String?)
        }

        suspend fun fetchRoamingCountry(country: String?): String {
            // Report country used to fetch
            service.statisticsTracker.track(SimpleEvent("data_selfcare_dashboard_roaming_v2", "country", country))
            // The country is tracked before the request; false is passed as the third argument. A
            // null reply ends in ApiException(3).
            return webService.fetchRoaming(country, line.validToken, false) ?: run {
                throw ApiException(3)
            }
        }

        fun reportRoamingOptions(data: RoamingDashboardResponseModel): Boolean {
            // Push option data
            service.statisticsTracker.track(SimpleEvent("data_selfcare_dashboard_roaming_v2", "options", data.pushOptions?.available.toString()))
            return true
        }

        override val expirationMs: Long
            get() = createdAt

        /**
         * Each collection emits Resource.fetching() first and then exactly one result: up-to-date
         * options, or an error.
         */
        fun observeRoamingOptions() : Flow<Resource<List<*>?>> {
            return flow {
                emit(Resource.fetching())

                val roamingEvent = AnalyticsEvent("ws_selfcare_dashboard_roaming_with_options_v2")
                val result: Resource<List<*>?> = try {
                    // The value from getRepository() is used as the country. If it is null, no
                    // request is sent and the flow emits an error built from code -3.
                    val response = (getRepository() as String?)?.let { country ->
                        webService.fetchRoaming(country, line.validToken, true)
                    }
                    if (response != null) {
                        val roamingResponse = jsonConfig.decodeFromString<Response<RoamingDashboardResponseDataModel>>(
                            response
                        ).response
                        manageStat(null, roamingEvent)
                        val options = roamingResponse.toInternalModel().pushOptions?.options
                        // Report amount of option found
                        service.statisticsTracker.track(SimpleEvent("data_selfcare_dashboard_roaming_v2", "options", options?.size.toString()))
                        Resource.upToDate(options)
                    } else {
                        Resource.errorFrom(WebServiceException(-3))
                    }
                } catch (exception: CancellationException) {
                    // Cancellation is rethrown so that a cancelled collector stops the flow
                    // instead of receiving an error resource.
                    throw exception
                } catch (exception: Exception) {
                    manageStat(exception, roamingEvent)
                    Resource.errorFrom(exception)
                }
                emit(result)
            }
        }
    }
}
