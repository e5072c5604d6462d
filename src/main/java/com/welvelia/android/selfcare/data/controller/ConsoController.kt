/*
 * Builds lazily, for one controller, a set of fetchers, each tied to a single consumption, roaming
 * or third-party payment web service call, and passes each new fetcher to addRepositories before
 * exposing it. Fetchers on CachedDataController3 load raw JSON through a blocking fetchData(),
 * while those on CachedDataController use a suspend fetchRemote(). Both kinds turn that text into
 * a model in fetchData(rawData) and store the original text on the model with setRawData. A null
 * service reply or null raw text becomes WebServiceException(3, ...). Two fetchers add on-demand
 * operations outside the cache path: cancelling a third-party subscription, and a roaming lookup
 * between two countries.
 */
package com.welvelia.android.selfcare.data.controller

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.account.UpdatableData
import analytics.AnalyticsEvent
import app.billing3.PurchaseState
import app.billing3.ThirdPartyBilling
import app.conso.MobileConsumptionData
import app.country.InternalCountryList
import app.country.UsageResponse
import app.navigation2.Resource
import app.resources.SelfcareApplication
import app.util2.jsonConfig
import app.util2.toStringMap
import billing.consumption.ConsumptionPeriod
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.welvelia.android.selfcare.data.model.conso.roaming.RoamingInfoConsoResponseDataModel
import com.welvelia.android.selfcare.data.model.roaming.RoamingCountryDataResponse
import com.welvelia.android.selfcare.data.repository.Response
import com.welvelia.android.selfcare.util.JsonResponseDeserializer
import com.welvelia.android.selfcare.webservice.ConsumptionService
import com.welvelia.android.selfcare.webservice.FixedLineWebService
import com.welvelia.android.selfcare.webservice.PaymentWebService
import com.welvelia.android.selfcare.webservice.WebServiceException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString

/**
 * Controller for conso api
 */
class ConsoController(application: SelfcareApplication) : BaseController(application) {
    companion object {
        /**
         * Logger
         */
        private val LOGGER: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger(ConsoController::class.java)
    }

    /**
     * Lazy initializer
     */
    val thirdPartyPayment: ThirdPartyPaymentFetcher by lazy {
        // Kotlin's lazy is synchronized by default, so this controller creates and registers at
        // most one ThirdPartyPaymentFetcher, on first access, even if several threads read the
        // property at once.
        createThirdPartyPayment()
    }

    /**
     * Built and registered on first read, through createThirdPartyOptions.
     */
    val thirdPartyOptions: ThirdPartyOptionsFetcher by lazy {
        createThirdPartyOptions()
    }

    /**
     * Built on first read through createRoamingSurveillance; the Lazy suffix is only part of the
     * name, since the other fetcher properties are lazy too.
     */
    val roamingSurveillanceLazy: RoamingSurveillanceFetcher by lazy {
        createRoamingSurveillance()
    }

    /**
     * Lazy initializer
     */
    val mobileDetails: MobileConsoDetailsFetcher by lazy {
        createMobileDetails()
    }

    /**
     * Lazy initializer
     */
    val fixedDetails: FixedConsoDetailsFetcher by lazy {
        createFixedDetails()
    }

    /**
     * Built on first read through createMobileData; it parses the mixed data history rather than
     * the detailed period.
     */
    val mobileData: MobileConsoDataFetcher by lazy {
        createMobileData()
    }

    /**
     * Built on first read through createRoaming; apart from the cached country list, it also
     * provides the country-to-country roaming flow.
     */
    val roaming: RoamingCountriesFetcher by lazy {
        createRoaming()
    }

    /**
     * Create thirdParty options instance
     */
    private fun createThirdPartyOptions(): ThirdPartyOptionsFetcher {
        val fetcher = ThirdPartyOptionsFetcher(application)
        // Every create method follows the same steps: construct the fetcher, pass it to
        // addRepositories, then return it. The lazy property therefore never hands out a fetcher
        // that has skipped that call.
        addRepositories(fetcher)
        return fetcher
    }

    /**
     * Create thirdParty instance
     */
    private fun createThirdPartyPayment(): ThirdPartyPaymentFetcher {
        val fetcher = ThirdPartyPaymentFetcher(application)
        addRepositories(fetcher)
        return fetcher
    }

    /**
     * Create roaming controller
     */
    private fun createRoaming(): RoamingCountriesFetcher {
        val fetcher = RoamingCountriesFetcher(application)
        addRepositories(fetcher)
        return fetcher
    }

    /**
     * Create roaming surveillance controller
     */
    private fun createRoamingSurveillance(): RoamingSurveillanceFetcher {
        val fetcher = RoamingSurveillanceFetcher(application)
        addRepositories(fetcher)
        return fetcher
    }

    /**
     * Create mobile conso details
     */
    private fun createMobileDetails(): MobileConsoDetailsFetcher {
        val fetcher = MobileConsoDetailsFetcher(application)
        addRepositories(fetcher)
        return fetcher
    }

    /**
     * Create mobile conso data
     */
    private fun createMobileData(): MobileConsoDataFetcher {
        val fetcher = MobileConsoDataFetcher(application)
        addRepositories(fetcher)
        return fetcher
    }

    /**
     * Create fixed conso details
     */
    private fun createFixedDetails(): FixedConsoDetailsFetcher {
        val fetcher = FixedConsoDetailsFetcher(application)
        addRepositories(fetcher)
        return fetcher
    }

    /**
     * Mobile Conso details repo
     * @property service ConsumptionService
     * @property requestName String
     * @property suffix String
     */
    class MobileConsoDetailsFetcher(application: SelfcareApplication) : CachedDataController3<ConsumptionPeriod>(application) {
        /**
         * Service instance used to fetch WS data
         */
        private val webService: ConsumptionService by lazy {
            // Created on first use from the api and the context that the base controller holds, so
            // no service exists until a fetch runs.
            createService()
        }

        /**
         * Create service instance
         */
        private fun createService(): ConsumptionService {
            return ConsumptionService(
                api,
                app.applicationContext
            )
        }
        /**
         * requestName and suffix are constant per fetcher, and each fetcher in this controller
         * uses a different pair.
         */
        override val requestName: String
            get() = "info_conso_details"
        override val suffix: String
            get() = "ws_info_conso_mobile_v5_details"

        @Throws(WebServiceException::class)
        override fun fetchData(): String {
            // Copies the line property into a local once, so the token comes from a single read of
            // line.
            val line = line
            // A null reply from the service becomes WebServiceException with code 3 rather than a
            // null result.
            return webService.getDetailedConsumption(line.validToken) ?: throw WebServiceException(3, "(null)")
        }

        @Throws(WebServiceException::class)
        override fun fetchData(rawData: String?): ConsumptionPeriod? {
            // Null raw text is rejected with the same code 3 exception that fetchData() uses for a
            // null reply.
            if (rawData == null) {
                throw WebServiceException(3, "(null)")
            }
            // A new Gson instance is built on each parse, with JsonResponseDeserializer registered
            // for ConsumptionPeriod so that this type does not use Gson's default reflective
            // mapping.
            val gson = GsonBuilder()
                .registerTypeAdapter(ConsumptionPeriod::class.java, JsonResponseDeserializer<ConsumptionPeriod>())
                .create()
            // Gson returns null for empty input; apply is then skipped and null is returned.
            // Otherwise the raw text is attached before buildFullConsumption runs on the parsed
            // period.
            return gson.fromJson<ConsumptionPeriod>(rawData, ConsumptionPeriod::class.java)?.apply {
                rawData.also {
                    setRawData(it)
                }
                buildFullConsumption()
            }
        }

    }

    /**
     * Mobile consumption data repo. It follows the same flow as MobileConsoDetailsFetcher, but
     * calls getMixedHistory and parses MobileConsumptionData without any post-processing step.
     */
    class MobileConsoDataFetcher(application: SelfcareApplication) : CachedDataController3<MobileConsumptionData>(application) {
        /**
         * Service instance used to fetch WS data
         */
        private val webService: ConsumptionService by lazy {
            createService()
        }

        /**
         * Create service instance
         */
        private fun createService(): ConsumptionService {
            return ConsumptionService(
                api,
                app.applicationContext
            )
        }
        override val requestName: String
            get() = "info_conso_data_mixte"
        override val suffix: String
            get() = "ws_info_conso_mobile_v5_data"

        @Throws(WebServiceException::class)
        override fun fetchData(): String {
            val line = line
            // The mixed history call takes only the line's valid token. A null reply is turned
            // into the code 3 exception.
            return webService.getMixedHistory(line.validToken) ?: throw WebServiceException(3, "(null)")
        }

        @Throws(WebServiceException::class)
        override fun fetchData(rawData: String?): MobileConsumptionData? {
            if (rawData == null) {
                throw WebServiceException(3, "(null)")
            }
            val gson = GsonBuilder()
                .registerTypeAdapter(MobileConsumptionData::class.java, JsonResponseDeserializer<MobileConsumptionData>())
                .create()
            // Only the raw text is attached here. Unlike the details fetchers, no
            // buildFullConsumption step follows.
            return gson.fromJson<MobileConsumptionData>(rawData, MobileConsumptionData::class.java)?.apply {
                rawData.also {
                    setRawData(it)
                }
            }
        }
    }

    /**
     * Fixed Conso details repo
     * @property service FixedLineWebService
     * @property requestName String
     * @property suffix String
     */
    class FixedConsoDetailsFetcher(application: SelfcareApplication) : CachedDataController3<ConsumptionPeriod>(application) {
        /**
         * Service instance used to fetch WS data
         */
        private val webService: FixedLineWebService by lazy {
            createService()
        }

        /**
         * Create service instance
         */
        private fun createService(): FixedLineWebService {
            // This fetcher uses FixedLineWebService rather than ConsumptionService, built from the
            // same api and context.
            return FixedLineWebService(
                api,
                app.applicationContext
            )
        }
        override val requestName: String
            get() = "info_conso_details_fixe"
        override val suffix: String
            get() = "ws_info_conso_fixe_details"

        @Throws(WebServiceException::class)
        override fun fetchData(): String {
            val line = line
            return webService.getConsoDetail(line.validToken) ?: throw WebServiceException(3, "(null)")
        }

        @Throws(WebServiceException::class)
        override fun fetchData(rawData: String?): ConsumptionPeriod? {
            if (rawData == null) {
                throw WebServiceException(3, "(null)")
            }
            // This uses a plain Gson() with no JsonResponseDeserializer registered, so fixed-line
            // JSON is mapped reflectively onto ConsumptionPeriod. Like the mobile details fetcher,
            // it then attaches the raw text and calls buildFullConsumption.
            return Gson().fromJson(rawData, ConsumptionPeriod::class.java)?.apply {
                rawData.also {
                    setRawData(it)
                }
                buildFullConsumption()
            }
        }

    }

    /**
     * Third Party Options
     * @property client PaymentWebService
     * @property requestName String
     * @property suffix String
     */
    class ThirdPartyOptionsFetcher(application: SelfcareApplication) : CachedDataController<PurchaseState>(application) {
        /**
         * Service instance used to fetch WS data
         */
        private val client: PaymentWebService by lazy {
            createClient()
        }

        /**
         * Create service instance
         */
        private fun createClient(): PaymentWebService {
            return PaymentWebService(
                api,
                app.applicationContext
            )
        }

        override val requestName: String
            get() = "paiement_tiers_options_achat"
        override val suffix: String
            get() = "ws_info_conso_paiement_tiers_options_achat"


        /**
         * Suspend variant used by CachedDataController. It returns the purchase-options JSON for
         * the current line's token and throws code 3 when the reply is null.
         */
        override suspend fun fetchRemote(): String =
            client.consultOptionsAchat(line.validToken) ?: throw WebServiceException(3, "(null)")

        @Throws(WebServiceException::class)
        override fun fetchData(rawData: String?): PurchaseState? {
            if (rawData == null) {
                throw WebServiceException(3, "(null)")
            }
            val gson = GsonBuilder()
                .registerTypeAdapter(PurchaseState::class.java, JsonResponseDeserializer<PurchaseState>())
                .create()
            // Parsed with JsonResponseDeserializer registered for PurchaseState. On an empty
            // input, Gson's null result is returned unchanged.
            return gson.fromJson<PurchaseState>(rawData, PurchaseState::class.java)?.apply {
                rawData.also { setRawData(it) }
            }
        }

    }

    /**
     * Third Party Payment repo
     * @property client PaymentWebService
     * @property requestName String
     * @property suffix String
     */
    class ThirdPartyPaymentFetcher(application: SelfcareApplication) : CachedDataController<ThirdPartyBilling>(application) {
        /**
         * Service instance used to fetch WS data
         */
        private val client: PaymentWebService by lazy {
            createClient()
        }

        /**
         * Create service instance
         */
        private fun createClient(): PaymentWebService {
            return PaymentWebService(
                api,
                app.applicationContext
            )
        }

        override val requestName: String
            get() = "paiement_tiers"
        override val suffix: String
            get() = "ws_info_conso_paiement_tiers"

        /**
         * Same contract as the options fetcher, but the exception message for a missing reply is
         * "(empty)" instead of "(null)".
         */
        override suspend fun fetchRemote(): String =
            client.consulterAchats(line.validToken) ?: throw WebServiceException(3, "(empty)")

        @Throws(WebServiceException::class)
        override fun fetchData(rawData: String?): ThirdPartyBilling? {
            if (rawData == null) {
                throw WebServiceException(3, "(empty)")
            }
            val gson = GsonBuilder()
                .registerTypeAdapter(ThirdPartyBilling::class.java, JsonResponseDeserializer<ThirdPartyBilling>())
                .create()
            return gson.fromJson<ThirdPartyBilling>(rawData, ThirdPartyBilling::class.java)?.apply {
                rawData.also { setRawData(it) }
            }
        }

        /**
         * Resilie subscription
         */
        fun fetchPaymentTiersSubscription(numAbo: String): LiveData<Resource<ThirdPartyBilling?>> {
            // The LiveData is returned at once, with no value yet. Only the launched coroutine
            // ever posts to it, once with either an error or an up-to-date result.
            val liveData = MutableLiveData<Resource<ThirdPartyBilling?>>()
            // Run detach in background
            CoroutineScope(Dispatchers.IO).launch(cache.networkIO.asCoroutineDispatcher()) {
                val line = line
                // Every entry from buildBundle is copied, as a string, into this analytics event,
                // which manageStat later records.
                val logEvent = AnalyticsEvent("ws_info_conso_paiement_tiers_resiliate")
                // Add the bundle entries to the event
                buildBundle().toStringMap().forEach { e ->
                    logEvent.addToKvStore(e.key, e.value)
                }
                try {
                    // If the cancellation call throws WebServiceException, the failure is recorded
                    // on the event, an error carrying the exception's cause (not the exception
                    // itself) is posted, and the coroutine ends without refetching.
                    client.resilierAbonnement(line.validToken, numAbo)
                } catch (e: WebServiceException) {
                    manageStat(e, logEvent)
                    liveData.postValue(Resource.error(null, e.cause))
                    return@launch
                }
                // Send WS event and notify
                manageStat(null, logEvent)
                resetStatus()
                val result = fetch(saveToCache = true)
                if(result != null)
                    saveData(result)
                // An up-to-date Resource is posted even when the refetch returned null, so
                // observers must handle a null payload.
                Resource.upToDate<ThirdPartyBilling?>(result).also {
                    liveData.postValue(it)
                }
            }
            return liveData
        }
    }

    /**
     * Roaming countries repo
     * @property service ConsumptionService
     * @property requestName String
     * @property suffix String
     */
    class RoamingCountriesFetcher(application: SelfcareApplication) : CachedDataController<InternalCountryList>(application) {
        /**
         * Service instance used to fetch WS data
         */
        private val webService: ConsumptionService by lazy {
            createService()
        }

        /**
         * Create service instance
         */
        private fun createService(): ConsumptionService {
            return ConsumptionService(
                api,
                app.applicationContext
            )
        }
        override val requestName: String
            get() = "roaming_countries"
        override val suffix: String
            get() = "ws_info_conso_mobile_v5_roaming_country"


        override suspend fun fetchRemote(): String {
            // Unlike the other calls, the country list request takes no line token.
            return webService.getCountries() ?: throw WebServiceException(3, "(null)")
        }

        /**
         * Fetches the roaming consumption between the countries given by their ISO codes.
         */
        fun fetchCountryRoaming(fromIsoCode: String, toIsoCode: String): Flow<Resource<UpdatableData?>> {
            // A cold flow: each collection repeats the request and the stat, and flowOn moves this
            // block onto Dispatchers.IO.
            return flow<Resource<UpdatableData?>> {

                // Collectors always see a fetching state before the result or the error.
                emit(Resource.fetching())

                // create event for the roaming WS
                val logEvent = AnalyticsEvent("ws_info_conso_mobile_v5_roaming")
                try {
                    // The arguments are passed in from, to, token order. A null reply goes to the
                    // else branch.
                    val result = webService.getRoamingConsumption(fromIsoCode ,toIsoCode, line.validToken)
                    if (result != null) {
                        manageStat(null, logEvent)
                        // Decoded with kotlinx serialization through jsonConfig as a Response
                        // wrapper. Its response field is converted with toInternalModel, and the
                        // untouched JSON is kept in rawData.
                        emit(Resource.upToDate(jsonConfig.decodeFromString<Response<RoamingInfoConsoResponseDataModel>>(result).response.toInternalModel().apply {
                            rawData = result
                        }))
                    } else {
                        // A null reply emits a code 3 error, and manageStat is not called, so no
                        // stat is recorded for this case.
                        emit(Resource.errorFrom(WebServiceException(3)))
                    }
                } catch (e: Exception) {
                    // Any exception, including a decoding failure, is recorded on the event and
                    // then emitted as an error state instead of being rethrown.
                    manageStat(e, logEvent)
                    emit(Resource.errorFrom(e))
                }
            }.flowOn(Dispatchers.IO)
        }

        @Throws(WebServiceException::class)
        override fun fetchData(rawData: String?): InternalCountryList? {
            if (rawData == null) {
                throw WebServiceException(3, "(null)")
            }
            // The country list is decoded with kotlinx serialization, not Gson, and converted with
            // toInternalModel. An empty or malformed input throws here rather than returning null.
            return jsonConfig.decodeFromString<RoamingCountryDataResponse>(rawData).toInternalModel().apply {
                rawData.also { setRawData(it) }
            }
        }
    }

    /**
     * Roaming sureillance repo
     * @property service ConsumptionService
     * @property requestName String
     * @property suffix String
     */
    class RoamingSurveillanceFetcher(application: SelfcareApplication) : CachedDataController3<UsageResponse>(application) {
        /**
         * Service instance used to fetch WS data
         */
        private val webService: ConsumptionService by lazy {
            createService()
        }

        /**
         * Create service instance
         */
        private fun createService(): ConsumptionService {
            return ConsumptionService(
                api,
                app.applicationContext
            )
        }
        override val requestName: String
            get() = "surveillance_roaming"
        override val suffix: String
            get() = "ws_info_conso_mobile_v5_surveillance_roaming"

        @Throws(WebServiceException::class)
        override fun fetchData(): String {
            val line = line
            // Returns the roaming monitoring JSON for the current line's token, and throws the
            // code 3 exception when the reply is null.
            return webService.getRoamingMonitoring(line.validToken) ?: throw WebServiceException(3, "(null)")
        }

        @Throws(WebServiceException::class)
        override fun fetchData(rawData: String?): UsageResponse? {
            if (rawData == null) {
                throw WebServiceException(3, "(null)")
            }
            val gson = GsonBuilder()
                .registerTypeAdapter(UsageResponse::class.java, JsonResponseDeserializer<UsageResponse>())
                .create()
            // Parsed with JsonResponseDeserializer registered for UsageResponse, with the raw text
            // attached. An empty input gives null.
            return gson.fromJson<UsageResponse>(rawData, UsageResponse::class.java)?.apply {
                rawData.also {
                    setRawData(it)
                }
            }
        }
    }

}
