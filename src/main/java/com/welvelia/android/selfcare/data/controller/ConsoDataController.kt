/*
 * Creates and caches one consumption-data controller per session, choosing a mobile or fixed-line
 * variant from the session's line type. Each variant extends CachedDataController and supplies a
 * cache suffix, an expiry, a request name, a remote fetch and a Gson parse of the fetched JSON.
 * The mobile variant prunes its parsed zones in place and moves carbon detail links onto the
 * carbon entry. Both variants offer a carbon-history Flow that emits fetching and then up-to-date
 * or error on the IO dispatcher. The mobile variant also runs an unblock request on a network
 * executor and reports the outcome through LiveData.
 */
package com.welvelia.android.selfcare.data.controller

import androidx.lifecycle.MutableLiveData
import app.account.Line
import app.account.Session
import app.account.UpdatableData
import app.activation5.LineType
import analytics.AnalyticsEvent
import app.billing2.ConsumptionReport
import app.navigation2.Resource
import errors.ApiException
import app.request.AnalyticsFuture
import app.resources.SelfcareApplication
import app.util2.jsonConfig
import com.google.gson.GsonBuilder
import com.welvelia.android.selfcare.data.model.conso.ConsoCarboneHistoryResponseData
import com.welvelia.android.selfcare.data.model.conso.EnCoursEquivalentCarbone
import com.welvelia.android.selfcare.data.model.conso.EncoursDeblocage
import com.welvelia.android.selfcare.data.model.conso.Item
import com.welvelia.android.selfcare.data.model.conso.SousZone
import com.welvelia.android.selfcare.data.model.conso.Zone
import com.welvelia.android.selfcare.data.repository.Response
import com.welvelia.android.selfcare.util.JsonResponseDeserializer
import com.welvelia.android.selfcare.webservice.ConsumptionService
import com.welvelia.android.selfcare.webservice.FixedLineWebService
import com.welvelia.android.selfcare.webservice.WebServiceException
import consumption.Conso
import consumption.ConsoAlertType
import java.util.concurrent.Callable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class ConsoDataController(anApplication: SelfcareApplication) :
        BaseController(anApplication) {
    /**
     * Keyed by Session and private to this class. Nothing here removes entries, so a controller
     * lasts as long as this object.
     */
    private val cache: MutableMap<Session, CachedDataController<*>> = HashMap()

    /**
     * Returns the cached controller, or builds one on the first call for a session. When callbacks
     * is null or the line type is neither mobile nor fixed, it returns null and caches nothing, so
     * a later call tries again.
     */
    fun getController(sessionUser: Session): CachedDataController<*>? {
        var aReport = cache[sessionUser]
        if (aReport == null) {
            aReport = when {
                sessionUser.callbacks?.lineType is LineType.MobileLine ->
                    MobileConsoController(application, sessionUser.account, sessionUser)

                sessionUser.callbacks?.lineType is LineType.FixedLine ->
                    FixeConsoController(application, sessionUser.account, sessionUser)

                else -> null
            }
            if (aReport != null) {
                cache[sessionUser] = aReport
                // Runs only for a newly built controller, so each controller is registered with
                // the base once.
                addRepositories(aReport)
            }
        }
        return aReport
    }

    /**
     * Fixed-line variant: its cached value is a ConsumptionReport parsed with Gson.
     */
    class FixeConsoController(application: SelfcareApplication, line: Line, session: Session) :
            CachedDataController<ConsumptionReport>(application, line, session, null) {
        /**
         * Lazy, so the FixedLineWebService is built only when a fetch first needs it.
         */
        private val webService: FixedLineWebService by lazy {
            createService()
        }
        /**
         * Read once when the controller is built; changing CacheDurations later does not affect an
         * existing controller.
         */
        private val cacheDuration: Long = CacheDurations.fixedConso()

        private fun createService(): FixedLineWebService {
            return FixedLineWebService(api, app.getApplicationContext())
        }

        override val suffix: String get() {
            return "ws_info_conso_fixe_chapeau"
        }

        override val expirationMs: Long get() {
            return cacheDuration
        }

        /**
         * A null body from the service is turned into ApiException(3), so callers never get a null
         * string.
         */
        override suspend fun fetchRemote(): String {
            return webService.getConso(line.validToken)
                    ?: throw ApiException(3)
        }

        override val requestName: String get() {
            return "info_conso_fixe"
        }

        /**
         * Goes through loadData, then firstLine, carbon and carbonEquivalents, and decodes that
         * JSON string with jsonConfig. It returns null as soon as any link is null. A decoding
         * error propagates to the caller.
         */
        internal fun getEquivalentsCarbone(): EnCoursEquivalentCarbone? {
            loadData()?.firstLine?.carbon?.carbonEquivalents?.let { carbonEqData ->
                carbonEqData.let {
                    return jsonConfig.decodeFromString(EnCoursEquivalentCarbone.serializer(), it)
                }
            }

            return null
        }

        fun loadCarboneHistory(): Flow<Resource<UpdatableData?>> {
            val event = AnalyticsEvent("ws_info_conso_fixe_v4_historique_carbone")
            // Emits fetching first, then exactly one result. The call is recorded as a success
            // once the service returns, before decoding, so a decoding exception is recorded a
            // second time through the catch branch.
            return flow {
                emit(Resource.fetching<UpdatableData?>())
                try {
                    val jsonResponse: String? = webService.getCarboneHistory(line.validToken)
                    manageStat(null, event)
                    if (jsonResponse!= null) {
                        // The history object keeps the raw JSON in rawData. If the response has no
                        // history, the emitted value is upToDate(null).
                        emit(Resource.upToDate<UpdatableData?>(
                            jsonConfig.decodeFromString(
                                Response.serializer(ConsoCarboneHistoryResponseData.serializer()),
                                jsonResponse
                            ).response.history.apply { this?.rawData = jsonResponse }
                        ))
                    } else {
                            // A null body becomes WebServiceException(-3), not the code 3 used by
                            // fetchRemote.
                            emit(Resource.errorFrom<UpdatableData?>(WebServiceException(-3)))
                    }
                } catch (exception: Exception) {
                    manageStat(exception, event)
                    emit(Resource.errorFrom<UpdatableData?>(exception))
                }
            }.catch { e: Throwable ->
                manageStat(e, event)
                // Handles throwables that escape the try, such as Errors. Because flowOn comes
                // after it, the fetch, decoding and this handler all run on Dispatchers.IO.
                emit(Resource.errorFrom<UpdatableData?>(e))
            }.flowOn(Dispatchers.IO)

        }

        /**
         * Parses with a Gson that has JsonResponseDeserializer registered and keeps the raw text
         * in rawData. Null input, or a null result from Gson (which it returns for an empty
         * document), ends in WebServiceException(3, "(null)").
         */
        @Throws(WebServiceException::class)
        public override fun fetchData(jsonResponse: String?): ConsumptionReport {
            if (jsonResponse != null) {
                val result: ConsumptionReport? = GsonBuilder()
                    .registerTypeAdapter(ConsumptionReport::class.java, JsonResponseDeserializer<ConsumptionReport>())
                    .create()
                    .fromJson(jsonResponse, ConsumptionReport::class.java)
                result?.apply { rawData = jsonResponse }
                if (result != null)
                    return result
            }


            throw WebServiceException(3, "(null)")
        }
    }

    /**
     * Mobile variant: its cached value is a Conso whose zones are pruned right after parsing.
     */
    class MobileConsoController(application: SelfcareApplication, line: Line, session: Session) :
            CachedDataController<Conso>(application, line, session, null) {

        private val webService: ConsumptionService by lazy {
            createWebService()
        }

        private val cacheDuration: Long = CacheDurations.mobileConso()


        /**
         * Keeps a zone only if at least one sub-zone survives pruning. The zones passed in are
         * changed in place as a side effect.
         */
        private fun filterZones(list: List<Zone>): List<Zone> {

            return list.filter {
                !removeEmptySubZones(it)
            }
        }

        /**
         * Replaces the zone's sub-zone list with the surviving sub-zones and returns true when
         * none are left. Example: two sub-zones, one of whose items are all removed, leaves the
         * zone with one sub-zone and returns false.
         */
        private fun removeEmptySubZones(aZone: Zone): Boolean {
            val sousZones = aZone.listSousZones.filter {
                !removeEmptyItems(it)
            }
            aZone.listSousZones = sousZones
            return sousZones.isEmpty()
        }

        /**
         * Same pattern one level down: stores the surviving items and returns true when the
         * sub-zone has none left.
         */
        private fun removeEmptyItems(aSousZone: SousZone): Boolean {

            val items = aSousZone.listItems.filter { anItem ->
                !cleanItem(anItem)
            }
            aSousZone.listItems = items

            return items.isEmpty()
        }

        /**
         * Changes listEncours in place and returns true when the item should be dropped. Example:
         * [invalid] becomes [] and the item is dropped. [valid usage, action detail with uri U]
         * sets detailUri to U, leaves [valid usage], and the item is kept.
         */
        private fun cleanItem(anItem: Item): Boolean {

            anItem.listEncours.removeAll {
                !it.isValid()
            }
            // Here this is the action-detail entry. It is removed only when its action is
            // non-null, so an entry without an action stays in the list.
            anItem.getEncoursWithActionDetail()?.run {
                action?.let { action ->
                    anItem.detailUri = action.uri
                    anItem.listEncours.remove(this)
                }
            }
            anItem.getEncoursForType(ConsoAlertType.CARBONE)?.let { encoursWithCarbon ->
                encoursWithCarbon.carbone?.let { carbone ->
                    val encoursWithCarboneDetail = anItem.getEncoursWithActionCarboneDetail()
                    val encoursCarboneEquivalent = anItem.getEncoursForType(ConsoAlertType.EQUIVALENTS_CARBONE)
                    // Merging happens only when both a carbon entry with carbone data and an entry
                    // with actionCarbone exist. Otherwise all three entries stay as they are.
                    encoursWithCarboneDetail?.actionCarbone?.let { actionCarbone ->
                        carbone.detailUri = actionCarbone.uri
                        // Stays null when the item has no EQUIVALENTS_CARBONE entry.
                        carbone.equivalentsCarbone = encoursCarboneEquivalent?.equivalentsCarbone
                        anItem.listEncours.remove(encoursWithCarboneDetail)
                        encoursCarboneEquivalent?.let {
                            anItem.listEncours.remove(it)
                        }
                    }
                }
            }
            return anItem.listEncours.isEmpty()
        }

        override val suffix: String get() {
            return "ws_info_conso_mobile_v5"
        }

        override val expirationMs: Long get() {
            return cacheDuration
        }

        override suspend fun fetchRemote(): String {
            return webService.getConsumption(line.validToken) ?: throw ApiException(3)
        }

        override val requestName: String get() {
            return "info_conso_v4"
        }

        /**
         * Finds the first equivalentsCarbone string, walking zones, then sub-zones, then items. It
         * depends on cleanItem having copied these strings onto the carbone objects during
         * fetchData. The sequence stops at the first match, and only that string is decoded. It
         * returns null when there are no zones or no match.
         */
        internal fun parseEquivalentsCarbone(): EnCoursEquivalentCarbone? {
            loadData()?.zones?.let { zones ->
                return zones.asSequence()
                    .flatMap { it.listSousZones.asSequence() }
                    .flatMap { it.listItems.asSequence() }
                    .mapNotNull { item ->
                        item.getEncoursForType(ConsoAlertType.CARBONE)?.carbone?.equivalentsCarbone
                    }
                    .firstOrNull()
                    ?.let { jsonConfig.decodeFromString(EnCoursEquivalentCarbone.serializer(), it) }
            }
            return null
        }

        /**
         * Same flow as the fixed-line history, but it calls getCarbonHistory on ConsumptionService
         * and records under its own event name.
         */
        fun loadCarboneHistory(): Flow<Resource<UpdatableData>> {
            val event = AnalyticsEvent("ws_info_conso_mobile_v5_historique_carbone")
            return flow {
                emit(Resource.fetching<UpdatableData>())
                try {
                    val jsonResponse: String? = webService.getCarbonHistory(line.validToken)
                    manageStat(null, event)
                    if (jsonResponse!= null) {
                        emit(Resource.upToDate<UpdatableData>(
                            jsonConfig.decodeFromString(
                                Response.serializer(ConsoCarboneHistoryResponseData.serializer()),
                                jsonResponse
                            ).response.history.apply { this?.rawData = jsonResponse }
                        ))
                    } else {
                        emit(Resource.errorFrom<UpdatableData>(WebServiceException(-3)))
                    }
                } catch (exception: Exception) {
                    manageStat(exception, event)
                    emit(Resource.errorFrom<UpdatableData>(exception))
                }
            }.catch { e: Throwable ->
                manageStat(e, event)
                emit(Resource.errorFrom<UpdatableData>(e))
            }.flowOn(Dispatchers.IO)
        }

        /**
         * Unlike the fixed-line parse, only null input throws. A null Gson result is returned as
         * null.
         */
        @Throws(WebServiceException::class)
        public override fun fetchData(jsonResponse: String?): Conso? {
            if (jsonResponse == null) {
                throw WebServiceException(3, "(null)")
            }
            val result: Conso? = GsonBuilder()
                    .registerTypeAdapter(Conso::class.java, JsonResponseDeserializer<Conso>())
                    .create()
                    .fromJson(jsonResponse, Conso::class.java)

            result?.let {
                it.rawData = jsonResponse
                // Pruning happens before the result is cached, so every later reader,
                // parseEquivalentsCarbone included, sees the cleaned zones.
                it.zones = filterZones(it.zones)
            }
            return result
        }

        private fun createWebService(): ConsumptionService {
            return ConsumptionService(api, app.getApplicationContext())
        }

        /**
         * Sets fetching synchronously with setValue, which LiveData requires on the main thread.
         * The request itself runs on the networkIO executor of cache, and the returned LiveData
         * receives the result later.
         */
        fun startDeblocage(unblockUri: String): MutableLiveData<Resource<EncoursDeblocage>> {
            val data: MutableLiveData<Resource<EncoursDeblocage>> = MutableLiveData<Resource<EncoursDeblocage>>()
            data.value = Resource.fetching()

            val future = DeblocageTask(
                    data,
                    app,
                    Callable { executeDeblocage(unblockUri, data) })

            cache.networkIO.execute(future)

            return data
        }

        /**
         * Times only the web call and returns the elapsed milliseconds as an Int to the future. On
         * success it resets the status and posts a new empty EncoursDeblocage, using postValue
         * because it runs off the main thread. If setUnblockFlag throws, nothing is posted here;
         * DeblocageTask posts the error instead.
         */
        @Throws(WebServiceException::class)
        private fun executeDeblocage(unblockUri: String, data: MutableLiveData<Resource<EncoursDeblocage>>): Int {
            val start = System.currentTimeMillis()
            webService.setUnblockFlag(line.validToken, unblockUri)
            val deblocage = EncoursDeblocage()

            val stop = System.currentTimeMillis()

            resetStatus()
            data.postValue(Resource.upToDate(deblocage))
            return (stop - start).toInt()
        }

        /**
         * Sends every failure through onError, which keeps the base behaviour and then posts
         * Resource.error with no data to the caller's LiveData.
         */
        private inner class DeblocageTask constructor(private val data: MutableLiveData<Resource<EncoursDeblocage>>,
                                                                application: SelfcareApplication, callable: Callable<Int>?) : AnalyticsFuture<Int>(application, "ws_info_conso_mobile_v5_deblocage", callable) {

            @Override
            override fun onFailure(failure: Any?) {
                onError(failure as Throwable?)
            }

            @Override
            override fun onError(throwable: Throwable?) {
                super.onError(throwable)
                data.postValue(Resource.error(null, throwable))
            }

            @Override
            override fun onSuccess() {
                // Adds nothing to the base success handling, because executeDeblocage has already
                // posted the result.
                super.onSuccess()
            }
        }
    }

    companion object {
        private val LOG: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger(ConsoDataController::class.java)

        const val CACHE_SIZE = 8
    }
}
