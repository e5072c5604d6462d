/*
 * Sends the in-app messaging initialize and on-event requests through a Retrofit API, each on the
 * injected coroutine context. Both methods build the same application, device and OS models from
 * CoreDataServiceInjector and add Basic credentials from its security token. They run the call
 * inside AnalyticsCall.execute with an analytics event named after the endpoint, and map the
 * WsResult to a DataResult. That result goes to the callback's result handler before it is
 * returned. The client, Retrofit instance, API and endpoint name are each created on first use and
 * then reused; the API and endpoint name both force Retrofit, which forces the client.
 */
package app.welbevia

import analytics.AnalyticsCall
import analytics.AnalyticsEvent
import app.core.CoreDataServiceInjector
import app.welbevia.core.toDisplaysWsModels
import app.welbevia.core.toEventKey
import app.network.json.createConverterFactory
import app.network.json.json
import app.notice.display.DisplayRecord
import com.dalrera.android.services.common.api.data.DataError
import com.dalrera.android.services.common.api.data.DataResult
import com.dalrera.android.services.common.api.data.WsResult
import com.dalrera.android.services.core.ws.model.ApplicationWsModel
import com.dalrera.android.services.core.ws.model.DeviceWsModel
import com.dalrera.android.services.welbevia.ws.model.InitializeContextWsModel
import com.dalrera.android.services.welbevia.ws.model.InitializeRequestWsModel
import com.dalrera.android.services.welbevia.ws.model.InitializeResponseWsModel
import com.dalrera.android.services.welbevia.ws.model.OnEventContextWsModel
import com.dalrera.android.services.welbevia.ws.model.OnEventRequestWsModel
import com.dalrera.android.services.welbevia.ws.model.OnEventResponseWsModel
import com.dalrera.android.services.welbevia.ws.model.OsWsModel
import com.dalrera.android.services.welbevia.ws.model.SunErrorWsModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.ErrorDetails
import model.EventType
import okhttp3.Credentials
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import setup.ServicesSetupDataService
import kotlin.coroutines.CoroutineContext

internal class InAppMessageRepository(
    private val servicesSetupDataService: ServicesSetupDataService,
    private val callback: DataServiceCallback,
    private val dispatcherIO: CoroutineContext = Dispatchers.IO
) {

    companion object {
        private val log = org.slf4j.LoggerFactory.getLogger(InAppMessageRepository::class.java)

        /**
         * Maps a base-URL host to the prefix of every analytics event name: a host starting with
         * "qlf-" gives "sun_qlf" and any other host gives "sun". Example: host "qlf-api" gives
         * "sun_qlf", so initialize logs "sun_qlf_iam_initialize_v1".
         */
        fun buildEndPointName(endPoint: String): String {
            val suffix = if (endPoint.startsWith("qlf-")) {
                // qualif environment is suffixed
                "_qlf"
            } else {
                ""
            }
            return "sun$suffix"
        }
    }

    /**
     * Kotlin lazy is synchronized by default, so each of these is built at most once per
     * repository even if both requests run at the same time.
     */
    private val okHttpClientLazy = lazy { createOkHttpClient() }
    private val retrofitLazy = lazy { createRetrofit() }
    private val apiLazy = lazy { createApi() }
    private val endPointLazy = lazy { createEndPointHost() }

    private fun getApplicationModel(): ApplicationWsModel {
        val application =
            CoreDataServiceInjector.requireInstance().networkClient.buildApplication()
        return ApplicationWsModel(
            application.id,
            application.versionName,
            application.versionCode
        )
    }

    private suspend fun buildDeviceModel(sendIds: Boolean): DeviceWsModel {
        val device = CoreDataServiceInjector.requireInstance().apiClient.getDeviceInfo(sendIds)
        return DeviceWsModel(device.id, device.name, device.manufacturer)
    }

    private fun getOsModel(): OsWsModel {
        val networkOs =
            CoreDataServiceInjector.requireInstance().requestFactory.os()
        return OsWsModel(networkOs.name, networkOs.versionName, networkOs.versionCode)
    }

    private fun getOkHttpClient(): OkHttpClient {
        return okHttpClientLazy.value
    }

    /**
     * newBuilder().build() yields a separate client with the callback client's settings; nothing
     * is added or changed here.
     */
    private fun createOkHttpClient(): OkHttpClient {
        return callback.getClient().newBuilder()
            .build()
    }

    private fun getRetrofit(): Retrofit {
        return retrofitLazy.value
    }

    /**
     * The base URL is read from servicesSetupDataService only when Retrofit is first needed, so
     * later changes to that value do not reach this repository.
     */
    private fun createRetrofit(): Retrofit {
        return Retrofit.Builder()
            .baseUrl(servicesSetupDataService.getBaseUrl())
            .client(getOkHttpClient())
            .addConverterFactory(createConverterFactory())
            .build()
    }

    /**
     * End point name derived from the host of the base url
     */
    fun getEndPointName(): String = endPointLazy.value

    /**
     * Creates Retrofit, and with it the OkHttp client, if needed, because the host is read from
     * Retrofit's parsed base URL.
     */
    private fun createEndPointHost(): String {
        return buildEndPointName(getRetrofit().baseUrl().host)
    }

    private fun getApi(): InAppMessageApi {
        return apiLazy.value
    }

    private fun createApi(): InAppMessageApi {
        return getRetrofit().create(InAppMessageApi::class.java)
    }

    /**
     * Initialize the in-app messaging system
     * @param analyticsAppVersion The app version
     * @param analyticsSdkVersion The SDK version
     * @param analyticsLaunchCounter The launch event counter
     * @param currentDisplays The current displays
     */
    suspend fun initialize(
        analyticsAppVersion: String?,
        analyticsSdkVersion: String?,
        analyticsLaunchCounter: Int,
        currentDisplays: List<DisplayRecord>
    ): DataResult<InitializeResponseWsModel, DataError<*>> {
        // Model building, the call and the mapping all run on dispatcherIO; the block's last
        // expression is the value returned.
        return withContext(dispatcherIO) {
            // The same event, carrying the launch counter as a string under "launch", is passed to
            // AnalyticsCall.execute and later to the result handler.
            val analyticsRequestHandle = AnalyticsEvent(getEndPointName() + "_iam_initialize_v1")
            analyticsRequestHandle.addToKvStore("launch", analyticsLaunchCounter.toString())

            // Step 1 : building all parameters of the request

            val securityToken = CoreDataServiceInjector.requireInstance().securityToken
            // Credentials are rebuilt from the current security token on every call, so a changed
            // login or password is used by the next request.
            val credentials =
                Credentials.basic(securityToken.login, securityToken.password)

            val applicationModel: ApplicationWsModel = getApplicationModel()
            // callback.isEnabled() decides whether getDeviceInfo is asked to include identifiers.
            val deviceModel: DeviceWsModel =
                buildDeviceModel(callback.isEnabled())
            val osModel: OsWsModel = getOsModel()
            val contextModel = InitializeContextWsModel(
                analyticsAppVersion, analyticsSdkVersion, analyticsLaunchCounter,
                currentDisplays.toDisplaysWsModels()
            )

            val initializeModel = InitializeRequestWsModel(
                applicationModel, deviceModel, osModel, contextModel
            )

            // Step 2 : do the call to the initialize api

            // First send the call via the analytics
            val response = AnalyticsCall.execute(
                { getApi().initialize(credentials, initializeModel) },
                analyticsRequestHandle
            )

            // Step 3 : transforms the raw response into a typed Data Result
            val result: DataResult<InitializeResponseWsModel, DataError<*>> = when (response) {
                is WsResult.Success -> {
                    // A successful call with a null body becomes a failure with "empty_body"
                    // details, so a Success always carries a body.
                    val body = response.result.body()
                    if (body != null) {
                        DataResult.Success(body)
                    } else {
                        DataResult.Failure(DataError.WsError(ErrorDetails("empty_body")))
                    }
                }
                is WsResult.FailureWithResult -> {
                    // Starts from the error already in the WsResult; it is replaced only when the
                    // error body decodes as SunErrorWsModel, and then carries that model's message
                    // and code.
                    var result =
                        DataResult.Failure<DataError<*>>(response.error)
                    val errorBody = response.result.errorBody()
                    if (errorBody != null) {
                        // Checks if the response is parseable as a SunError data model
                        try {
                            // Any reading or decoding exception is caught and leaves the original
                            // error in place; string() reads the whole body, which an OkHttp body
                            // allows only once.
                            val sunError = json.decodeFromString(
                                SunErrorWsModel.serializer(),
                                errorBody.string()
                            )
                            // We could extract details
                            result =
                                DataResult.Failure(
                                    DataError.WsError(
                                        ErrorDetails(
                                            sunError.message,
                                            sunError.code
                                        )
                                    )
                                )
                        } catch (e: Exception) {
                            // error body is not parseable as a SunError
                        }
                    }
                    result
                }
                is WsResult.Failure -> {
                    // A failure without a response keeps the WsResult's error unchanged.
                    DataResult.Failure(response.error)
                }
            }

            // Handles analytics result
            callback.getResultHandler()
                .onReportResult(analyticsRequestHandle, result)

            // The result handler has already received this value, for each of the three outcomes,
            // before it is returned.
            result
        }
    }

    /**
     * Sends an on-event request
     */
    suspend fun onEvent(
        eventType: EventType,
        componentType: String,
        analyticsLaunchCounter: Int,
        currentDisplays: List<DisplayRecord>,
        analyticsCustomAttributes: Map<String, String>
    ): DataResult<OnEventResponseWsModel, DataError<*>> {
        // Same flow as initialize, with the event key, consent and analytics user id added to the
        // request context.
        return withContext(dispatcherIO) {
            // This key is stored in the analytics event under "event" and is also sent in the
            // request context.
            val eventHost = toEventKey(eventType, componentType)

            // Step 1 : building all parameters of the request

            val securityToken = CoreDataServiceInjector.requireInstance().securityToken
            val credentials =
                Credentials.basic(securityToken.login, securityToken.password)
            val analyticsRequestHandle = AnalyticsEvent(getEndPointName() + "_iam_on_event_v1")
            analyticsRequestHandle.addToKvStore("event", eventHost)
            analyticsRequestHandle.addToKvStore("launch", analyticsLaunchCounter.toString())

            // Read once and reused for consent, user id and device identifiers, so all three
            // follow the same setting within one request.
            val sendIds = callback.isEnabled()

            // consent comes from getHostValue only when isEnabled is true, and a null or empty
            // value is sent as null. Example: isEnabled true with an empty getHostValue gives
            // null; isEnabled false gives null whatever getHostValue holds.
            val consent = if (sendIds) {
                callback.getHostValue().takeUnless { it.isNullOrEmpty() }
            } else {
                null
            }

            // analyticsUserId follows the same rule, using getEventName.
            val analyticsUserId = if (sendIds) {
                callback.getEventName().takeUnless { it.isNullOrEmpty() }
            } else {
                null
            }

            val applicationModel: ApplicationWsModel = getApplicationModel()
            val deviceModel: DeviceWsModel = buildDeviceModel(sendIds)
            val osModel: OsWsModel = getOsModel()

            val context = OnEventContextWsModel(
                consent, analyticsUserId, eventHost, analyticsLaunchCounter,
                currentDisplays.toDisplaysWsModels(), analyticsCustomAttributes
            )

            val eventModel = OnEventRequestWsModel(
                applicationModel, deviceModel, osModel, context
            )

            // Step 2 : do the call to the on event api

            // First send the call via the analytics
            val response = AnalyticsCall.execute(
                { getApi().onEvent(credentials, eventModel) }, analyticsRequestHandle
            )

            // Step 3 : transforms the raw response into a typed Data Result
            val result: DataResult<OnEventResponseWsModel, DataError<*>> = when (response) {
                is WsResult.Success -> {
                    // Same empty_body rule as in initialize.
                    val body = response.result.body()
                    if (body != null) {
                        DataResult.Success(body)
                    } else {
                        DataResult.Failure(DataError.WsError(ErrorDetails("empty_body")))
                    }
                }
                is WsResult.FailureWithResult -> {
                    // Same SunError decoding as in initialize; on any exception the WsResult's
                    // error stays.
                    var result =
                        DataResult.Failure<DataError<*>>(response.error)
                    val errorBody = response.result.errorBody()
                    if (errorBody != null) {
                        // Checks if the response is parseable as a SunError data model
                        try {
                            val sunError = json.decodeFromString(
                                SunErrorWsModel.serializer(),
                                errorBody.string()
                            )
                            // We could extract details
                            result =
                                DataResult.Failure(
                                    DataError.WsError(
                                        ErrorDetails(
                                            sunError.message, sunError.code
                                        )
                                    )
                                )
                        } catch (e: Exception) {
                            // error body is not parseable as a SunError
                        }
                    }
                    result
                }
                is WsResult.Failure -> {
                    DataResult.Failure(response.error)
                }
            }

            // Handles analytics result
            callback.getResultHandler()
                .onReportResult(analyticsRequestHandle, result)

            // Already passed to the result handler before being returned.
            result
        }
    }
}
