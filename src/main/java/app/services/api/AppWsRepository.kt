/*
 * Wraps eight authenticated web-service calls behind suspend functions that each return a
 * DataResult: push info, usage reporting, app launch, customer info, identifiers, configuration,
 * app init and app update. Each public method builds basic-auth credentials from securityToken,
 * turns domain objects into request models through the private mapping helpers, and runs the call
 * through AnalyticsCall.execute. It then turns the WsResult into a Success holding the cast
 * response body or into a Failure. One Retrofit instance and one API service are built lazily on
 * first use and shared by every call. All methods except reportUsage pass their final result and
 * AnalyticsEvent to eventDataService().onReportResult; reportUsage emits an Event only when it
 * fails.
 */
package app.services.api

import com.dalrera.android.services.common.api.data.DataError
import com.dalrera.android.services.common.api.data.DataResult
import com.dalrera.android.services.common.api.data.Event
import com.dalrera.android.services.common.api.data.Identity
import com.dalrera.android.services.common.api.data.InstallReferrer
import com.dalrera.android.services.common.api.data.Referrer
import com.dalrera.android.services.common.api.data.WsResult
import com.dalrera.android.services.core.internal.data.Application
import com.dalrera.android.services.core.internal.data.Device
import com.dalrera.android.services.core.internal.data.Network
import com.dalrera.android.services.core.internal.data.Os
import com.dalrera.android.services.core.internal.data.SunError
import com.dalrera.android.services.core.ws.model.AppLaunchV2ApplicationWsModel
import com.dalrera.android.services.core.ws.model.AppLaunchV2DeviceWsModel
import com.dalrera.android.services.core.ws.model.AppLaunchV2RequestWsModel
import com.dalrera.android.services.core.ws.model.ApplicationWsModel
import com.dalrera.android.services.core.ws.model.CustomerInfoV2ApplicationIdentityWsModel
import com.dalrera.android.services.core.ws.model.CustomerInfoV2ApplicationWsModel
import com.dalrera.android.services.core.ws.model.CustomerInfoV2DeviceWsModel
import com.dalrera.android.services.core.ws.model.CustomerInfoV2RequestWsModel
import com.dalrera.android.services.core.ws.model.DeviceWsModel
import com.dalrera.android.services.core.ws.model.FetchConfV2ApplicationWsModel
import com.dalrera.android.services.core.ws.model.FetchConfV2DeviceWsModel
import com.dalrera.android.services.core.ws.model.FetchConfV2RequestWsModel
import com.dalrera.android.services.core.ws.model.FetchConfV2WsModel
import com.dalrera.android.services.core.ws.model.IdentitiesWsModel
import com.dalrera.android.services.core.ws.model.IdentityWsModel
import com.dalrera.android.services.core.ws.model.InitAppRequestWsModel
import com.dalrera.android.services.core.ws.model.InitAppWsModel
import com.dalrera.android.services.core.ws.model.InstallReferrerWsModel
import com.dalrera.android.services.core.ws.model.NetworkWsModel
import com.dalrera.android.services.core.ws.model.OsWsModel
import com.dalrera.android.services.core.ws.model.PushInfoV2ApplicationWsModel
import com.dalrera.android.services.core.ws.model.PushInfoV2DeviceWsModel
import com.dalrera.android.services.core.ws.model.PushInfoV2IdentityWsModel
import com.dalrera.android.services.core.ws.model.PushInfoV2OsWsModel
import com.dalrera.android.services.core.ws.model.PushInfoV2RequestWsModel
import com.dalrera.android.services.core.ws.model.RTTagsWsModel
import com.dalrera.android.services.core.ws.model.ReferrerWsModel
import com.dalrera.android.services.core.ws.model.ReportUsageWsModel
import com.dalrera.android.services.core.ws.model.SunErrorWsModel
import com.dalrera.android.services.core.ws.model.UpdateAppRequestWsModel
import com.dalrera.android.services.core.ws.model.UpdateAppWsModel
import com.welvelia.android.redmoncompte.R
import app.init.ServicesCallback
import app.init.SecurityToken
import app.config5.AppConfig
import app.core.UtcDateUtils
import app.errors.ServicesError
import analytics.AnalyticsCall
import analytics.AnalyticsEvent
import app.network.json.createConverterFactory
import app.network.json.json
import poll.repository.EventTracker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Credentials
import okhttp3.OkHttpClient
import org.slf4j.LoggerFactory
import retrofit2.Response
import retrofit2.Retrofit
import kotlin.coroutines.CoroutineContext

/**
 * eventDataService is a factory rather than an instance, so each report calls it again at the
 * moment of reporting. dispatcherIO can be replaced, for example in tests. Only reportUsage,
 * fetchCustomerInfo, initApp and updateApp switch to it; the other methods run in the caller's
 * context.
 */
class AppWsRepository(
    private val applicationSettings: AppConfig,
    private val servicesCallback: ServicesCallback,
    private val securityToken: SecurityToken,
    private val eventDataService: () -> EventTracker,
    private val dispatcherIO: CoroutineContext = Dispatchers.IO,
) {
    companion object {
        private val LOG = LoggerFactory.getLogger(AppWsRepository::class.java)
    }

    // region API

    private val retrofitLazy = lazy { createRetrofit() }
    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls still build a single
     * Retrofit, which every later call reuses.
     */
    private fun getRetrofit(): Retrofit = retrofitLazy.value
    /**
     * Building the service forces the Retrofit lazy first, so the base URL and HTTP client are
     * fixed by whichever API call comes first.
     */
    private val apiServiceLazy = lazy { createApiService() }
    private fun getApiService(): AppServicesApi = apiServiceLazy.value

    // endregion

    suspend fun sendPushInfo(
        device: Device,
        os: Os,
        application: Application,
        identities: List<Identity>,
        sendIdentifiers: Boolean,
    ): DataResult<Any?, DataError<*>> {
        // The event is created before the call so that the same object goes to
        // AnalyticsCall.execute and later to onReportResult.
        val analyticsEvent = AnalyticsEvent(applicationSettings.context.getString(R.string.push_info_event))

        // The when covers all three WsResult variants. Success casts the raw Retrofit response,
        // FailureWithResult tries to decode the server's error body, and Failure passes its error
        // through unchanged.
        return when (
            val result = AnalyticsCall.execute({
                // The OS name and application id are sent as separate arguments next to the
                // request body, and credentials are rebuilt from securityToken on every call.
                getApiService().pushInfo(
                    Credentials.basic(securityToken.login, securityToken.password),
                    os.name,
                    application.id,
                    createPushInfoRequest(
                        device = device,
                        os = os,
                        application = application,
                        identities = identities,
                        sendIdentifiers = sendIdentifiers,
                    ),
                )
            }, analyticsEvent)
        ) {
            is WsResult.Success -> {
                // The body is read as Unit?, so only whether it is present matters. A null body
                // becomes a failure, not a success.
                val body = (result.result as Response<*>).body() as Unit?
                if (body != null) {
                    DataResult.Success<Any?>(body)
                } else {
                    // An empty body becomes a SunError with code "empty_body", the same value
                    // toFailureResult produces when the error body is missing.
                    DataResult.Failure(DataError.WsError(SunError("empty_body")))
                }
            }
            is WsResult.FailureWithResult -> result.toFailureResult()
            is WsResult.Failure -> DataResult.Failure(result.error)
        }.also {
            // The also block runs after the branch is chosen, so the tracker sees the exact
            // DataResult being returned and cannot change it.
            eventDataService().onReportResult(analyticsEvent, it)
        }
    }

    /**
     * Unlike its siblings, this method passes a ready-made tags model to the API, creates no
     * AnalyticsEvent and never calls onReportResult.
     */
    suspend fun reportUsage(
        id: String,
        os: Os,
        application: Application,
        tags: RTTagsWsModel,
    ): DataResult<Any?, DataError<*>> {
        // The OS name and application id are read into locals before the call; both come from the
        // given objects and are used as path arguments.
        return withContext(dispatcherIO) {
            val osName = os.name
            val appId = application.id

            // null is passed in place of an AnalyticsEvent, so the only reporting done here is the
            // explicit Event sent on either failure branch. A success reports nothing.
            when (val result = AnalyticsCall.execute({
                getApiService().reportUsage(
                    Credentials.basic(securityToken.login, securityToken.password),
                    osName,
                    appId,
                    id,
                    tags,
                )
            }, null)
            ) {
                is WsResult.Success -> {
                    // The body is cast to ReportUsageWsModel, so a Success carries that model
                    // rather than Unit.
                    val body = (result.result as Response<*>).body() as ReportUsageWsModel?
                    if (body != null) {
                        DataResult.Success<Any?>(body)
                    } else {
                        // The empty-body case here uses ServicesError.EmptyResponse with an empty
                        // message, not SunError("empty_body").
                        DataResult.Failure(DataError.WsError(ServicesError.EmptyResponse("")))
                    }
                }
                is WsResult.FailureWithResult -> {
                    // The Event's value is the exception's simple class name, or null when there
                    // is no exception. The stack text is cut to its first 300 characters. Realtime
                    // tag upload is turned off, and the event is marked as an explicit report.
                    eventDataService().onEvent(
                        Event.newBuilder()
                            .type(applicationSettings.context.getString(R.string.report_usage_event_type))
                            .key(applicationSettings.resources.getString(R.string.report_usage_key_failure_with_result))
                            .value(result.error.exception?.javaClass?.simpleName)
                            .setTriggerRealtimeTagsUpload(false)
                            .addVerboseToKvStore("stack", Event.Builder.formatExceptionForInfoStat(result.error.exception)?.take(300))
                            .setExplicitReport(true)
                            .build()
                    )
                    // The error body is not decoded here; the failure keeps the error WsResult
                    // already holds.
                    DataResult.Failure(result.error)
                }
                is WsResult.Failure -> {
                    // This is the same Event as the branch above; only the key resource differs,
                    // which lets the two failure kinds be told apart.
                    eventDataService().onEvent(
                        Event.newBuilder()
                            .type(applicationSettings.context.getString(R.string.report_usage_event_type))
                            .key(applicationSettings.resources.getString(R.string.report_usage_key_failure))
                            .value(result.error.exception?.javaClass?.simpleName)
                            .setTriggerRealtimeTagsUpload(false)
                            .addVerboseToKvStore("stack", Event.Builder.formatExceptionForInfoStat(result.error.exception)?.take(300))
                            .setExplicitReport(true)
                            .build()
                    )
                    // A plain failure's error is returned as it is, after the Event has been sent.
                    DataResult.Failure(result.error)
                }
            }
        }
    }

    /**
     * This follows the same flow as sendPushInfo, but the request also carries network and
     * optional referrer data, and it runs on the caller's dispatcher.
     */
    suspend fun appLaunch(
        device: Device,
        os: Os,
        application: Application,
        network: Network,
        referrer: Referrer?,
        installReferrer: InstallReferrer?,
    ): DataResult<Any?, DataError<*>> {
        // The event name is read through the context here, while initApp and updateApp read theirs
        // through applicationSettings.resources.
        val analyticsEvent = AnalyticsEvent(applicationSettings.context.getString(R.string.app_launch_event))

        return when (
            val result = AnalyticsCall.execute({
                getApiService().appLaunch(
                    Credentials.basic(securityToken.login, securityToken.password),
                    os.name,
                    application.id,
                    createAppLaunchRequest(
                        device = device,
                        os = os,
                        application = application,
                        network = network,
                        referrer = referrer,
                        installReferrer = installReferrer,
                    ),
                )
            }, analyticsEvent)
        ) {
            is WsResult.Success -> {
                // Only whether the body is present decides the outcome; its content is never
                // examined.
                val body = (result.result as Response<*>).body() as Unit?
                if (body != null) {
                    DataResult.Success<Any?>(body)
                } else {
                    DataResult.Failure(DataError.WsError(SunError("empty_body")))
                }
            }
            is WsResult.FailureWithResult -> result.toFailureResult()
            is WsResult.Failure -> DataResult.Failure(result.error)
        }.also {
            // The launch outcome is reported whether it succeeded or failed.
            eventDataService().onReportResult(analyticsEvent, it)
        }
    }

    /**
     * identities may be null; createCustomerInfoRequest then sends an empty identity list.
     */
    suspend fun fetchCustomerInfo(
        device: Device,
        os: Os,
        application: Application,
        network: Network,
        identities: List<Identity>?,
    ): DataResult<Any?, DataError<*>> {
        // The whole call, including event creation and reporting, runs on dispatcherIO.
        return withContext(dispatcherIO) {
            val event = AnalyticsEvent(applicationSettings.context.getString(R.string.customer_info_event))
            when (
                val result = AnalyticsCall.execute({
                    getApiService().customerInfo(
                        Credentials.basic(securityToken.login, securityToken.password),
                        os.name,
                        application.id,
                        createCustomerInfoRequest(
                            device = device,
                            os = os,
                            application = application,
                            network = network,
                            identities = identities,
                        ),
                    )
                }, event)
            ) {
                is WsResult.Success -> {
                    // A null body becomes a failure with SunError("empty_body").
                    val body = (result.result as Response<*>).body() as Unit?
                    if (body != null) {
                        DataResult.Success<Any?>(body)
                    } else {
                        DataResult.Failure(DataError.WsError(SunError("empty_body")))
                    }
                }
                is WsResult.FailureWithResult -> result.toFailureResult()
                is WsResult.Failure -> DataResult.Failure(result.error)
            }.also {
                // This method reports through the injected eventDataService, while several other
                // methods use eventDataService().
                eventDataService().onReportResult(event, it)
            }
        }
    }

    /**
     * No request model is built: id and value are passed directly to the identifiers endpoint
     * together with the application id.
     */
    suspend fun submitIdentifiers(
        id: String,
        application: Application,
        value: String,
    ): DataResult<Any?, DataError<*>> {
        // The same event object is given to the call and to the final report.
        val event = AnalyticsEvent(applicationSettings.context.getString(R.string.submit_identifiers_event))

        return when (
            val result = AnalyticsCall.execute({
                // The second argument is the caller's id, whereas most other endpoints receive the
                // OS name in that position.
                getApiService().identifiers(
                    Credentials.basic(securityToken.login, securityToken.password),
                    id,
                    application.id,
                    value,
                )
            }, event)
        ) {
            is WsResult.Success -> {
                // Success depends only on a non-null body.
                val body = (result.result as Response<*>).body() as Unit?
                if (body != null) {
                    DataResult.Success<Any?>(body)
                } else {
                    DataResult.Failure(DataError.WsError(SunError("empty_body")))
                }
            }
            is WsResult.FailureWithResult -> result.toFailureResult()
            is WsResult.Failure -> DataResult.Failure(result.error)
        }.also {
            // The result is reported after mapping, exactly as in the other methods.
            eventDataService().onReportResult(event, it)
        }
    }

    /**
     * This follows the sendPushInfo flow, but a Success carries the decoded configuration model.
     */
    suspend fun fetchConfiguration(
        device: Device,
        os: Os,
        application: Application,
        network: Network,
    ): DataResult<Any?, DataError<*>> {
        // The event is created outside the call lambda and passed to AnalyticsCall.execute.
        val analyticsEvent = AnalyticsEvent(applicationSettings.context.getString(R.string.fetch_conf_event))
        return when (
            val result = AnalyticsCall.execute({
                // The API service and credentials are resolved inside the lambda, so the first
                // configuration fetch can be the call that builds Retrofit.
                val apiService = getApiService()
                val sunTokenKey = securityToken.login
                val sunTokenValue = securityToken.password
                apiService.fetchConf(
                    Credentials.basic(sunTokenKey, sunTokenValue),
                    os.name,
                    application.id,
                    createFetchConfRequest(
                        device = device,
                        os = os,
                        application = application,
                        network = network,
                    ),
                )
            }, analyticsEvent)
        ) {
            is WsResult.Success -> {
                // The body is cast to FetchConfV2WsModel, so callers receive the configuration
                // itself as the Success value.
                val body = (result.result as Response<*>).body() as FetchConfV2WsModel?
                if (body != null) {
                    DataResult.Success<Any?>(body)
                } else {
                    DataResult.Failure(DataError.WsError(SunError("empty_body")))
                }
            }
            is WsResult.FailureWithResult -> result.toFailureResult()
            is WsResult.Failure -> DataResult.Failure(result.error)
        }.also {
            // Success and failure are both reported against the fetch event.
            eventDataService().onReportResult(analyticsEvent, it)
        }
    }

    /**
     * This runs on dispatcherIO. Its FailureWithResult branch keeps the error as it is instead of
     * decoding the error body.
     */
    suspend fun initApp(
        device: Device,
        os: Os,
        application: Application,
        network: Network,
        referrer: Referrer?,
        installReferrer: InstallReferrer?,
    ): DataResult<Any?, DataError<*>> {
        return withContext(dispatcherIO) {
            // The event is built before the call so that referrer data can be attached to it
            // first.
            val analyticsEvent = AnalyticsEvent(applicationSettings.resources.getString(R.string.init_app_event)).also {
                // When a referrer is present, its type value is stored under "referrer" on the
                // event. A null referrer adds nothing.
                referrer?.let { referrer -> it.addToKvStore("referrer", referrer.getTypeValue()) }
            }

            // The labelled return makes the when block, after its also side effect, the value of
            // withContext.
            return@withContext when (
                val result = AnalyticsCall.execute({
                    val apiService = getApiService()
                    val auth = Credentials.basic(securityToken.login, securityToken.password)
                    // Only credentials and the request body are sent; there is no OS name or
                    // application id argument for this endpoint.
                    apiService.initApp(
                        auth,
                        createInitAppRequest(
                            device = device,
                            os = os,
                            application = application,
                            network = network,
                            referrer = referrer,
                            installReferrer = installReferrer,
                        ),
                    )
                }, analyticsEvent)
            ) {
                is WsResult.Success -> {
                    // The body is cast to InitAppWsModel, and that model is the Success value.
                    val body = (result.result as Response<*>).body() as InitAppWsModel?
                    if (body != null) {
                        DataResult.Success<Any?>(body)
                    } else {
                        // A missing body gives ServicesError.EmptyResponse(""), as in reportUsage
                        // and updateApp.
                        DataResult.Failure(DataError.WsError(ServicesError.EmptyResponse("")))
                    }
                }
                is WsResult.FailureWithResult -> DataResult.Failure(result.error)
                is WsResult.Failure -> DataResult.Failure(result.error)
            }.also {
                // Every outcome, referrer data included, is reported through the same event.
                eventDataService().onReportResult(analyticsEvent, it)
            }
        }
    }

    /**
     * This follows initApp's structure. The request carries identities instead of referrers, and
     * the error body is not decoded on FailureWithResult.
     */
    suspend fun updateApp(
        device: Device,
        os: Os,
        application: Application,
        network: Network,
        identities: List<Identity>,
    ): DataResult<Any?, DataError<*>> {
        // The call runs on dispatcherIO, and withContext returns the mapped result.
        return withContext(dispatcherIO) {
            // The event name comes from applicationSettings.resources.
            val analyticsEvent = AnalyticsEvent(applicationSettings.resources.getString(R.string.update_app_event))
            return@withContext when (
                val result = AnalyticsCall.execute({
                    val apiService = getApiService()

                    val sunTokenKey = securityToken.login
                    val sunTokenValue = securityToken.password

                    val auth = Credentials.basic(sunTokenKey, sunTokenValue)
                    // Only credentials and the request body are sent to this endpoint.
                    apiService.updateApp(
                        auth,
                        createUpdateAppRequest(
                            device = device,
                            os = os,
                            application = application,
                            network = network,
                            identities = identities,
                        ),
                    )
                }, analyticsEvent)
            ) {
                is WsResult.Success -> {
                    // A non-null UpdateAppWsModel body becomes the Success value.
                    val body = (result.result as Response<*>).body() as UpdateAppWsModel?
                    if (body != null) {
                        DataResult.Success<Any?>(body)
                    } else {
                        DataResult.Failure(DataError.WsError(ServicesError.EmptyResponse("")))
                    }
                }
                is WsResult.FailureWithResult -> DataResult.Failure(result.error)
                is WsResult.Failure -> DataResult.Failure(result.error)
            }.also {
                // The result is reported after mapping and returned unchanged.
                eventDataService().onReportResult(analyticsEvent, it)
            }
        }
    }

    // region Private

    private fun createRetrofit(): Retrofit {
        // The base URL is read only once, because the result is cached by retrofitLazy. Later
        // changes in setupDataService are not seen by this repository.
        val builder = Retrofit.Builder()
            .addConverterFactory(createConverterFactory())
            .baseUrl(applicationSettings.setupDataService.getBaseUrl())
        // Reuse the host application's client settings when it provides one
        val clientBuilder = servicesCallback.okHttpClient?.newBuilder() ?: OkHttpClient.Builder()
        // newBuilder gives a builder based on the host client's configuration, so the host's own
        // client object is not altered. Without a host client, OkHttp defaults are used.
        return builder.client(clientBuilder.build()).build()
    }

    /**
     * This builds the Retrofit implementation of AppServicesApi. It is called only through
     * apiServiceLazy.
     */
    private fun createApiService(): AppServicesApi = getRetrofit().create(AppServicesApi::class.java)

    // region Mapping

    private fun createAppLaunchRequest(
        device: Device,
        os: Os,
        application: Application,
        network: Network,
        referrer: Referrer?,
        installReferrer: InstallReferrer?,
    ): AppLaunchV2RequestWsModel {
        // Only id, versionCode and versionName of the application, and id, name and manufacturer
        // of the device, are copied. Null referrers stay null in the request.
        return AppLaunchV2RequestWsModel(
            application = AppLaunchV2ApplicationWsModel(application.id, application.versionCode, application.versionName),
            device = AppLaunchV2DeviceWsModel(device.id, device.name, device.manufacturer),
            network = NetworkWsModel(network),
            os = OsWsModel(os),
            referrer = referrer?.let { ReferrerWsModel(it.getTypeValue(), it.source, it.detail) },
            installReferrer = installReferrer?.let { InstallReferrerWsModel(it.source, it.detail) },
        )
    }

    /**
     * This is the only mapper here that turns a null device id into an empty string.
     */
    private fun createCustomerInfoRequest(
        device: Device,
        os: Os,
        application: Application,
        network: Network,
        identities: List<Identity>?,
    ): CustomerInfoV2RequestWsModel {
        // A null identities list becomes an empty list, so the request always holds a list. For
        // example, null gives [] and two identities give two entries.
        return CustomerInfoV2RequestWsModel(
            application = CustomerInfoV2ApplicationWsModel(application.id, application.versionCode, application.versionName),
            device = CustomerInfoV2DeviceWsModel(device.id ?: "", device.name, device.manufacturer),
            network = NetworkWsModel(network),
            os = OsWsModel(os),
            applicationIdentities = (identities?.map { CustomerInfoV2ApplicationIdentityWsModel(it) } ?: emptyList())
        )
    }

    /**
     * This builds the same application, device, network and OS parts as the app-launch request,
     * without any referrer data.
     */
    private fun createFetchConfRequest(
        device: Device,
        os: Os,
        application: Application,
        network: Network,
    ): FetchConfV2RequestWsModel {
        // device.id is passed as it is, with no empty-string fallback.
        return FetchConfV2RequestWsModel(
            application = FetchConfV2ApplicationWsModel(application.id, application.versionCode, application.versionName),
            device = FetchConfV2DeviceWsModel(device.id, device.name, device.manufacturer),
            network = NetworkWsModel(network),
            os = OsWsModel(os),
        )
    }

    /**
     * The device and application are wrapped whole through their WsModel constructors, unlike the
     * field-by-field V2 mappers.
     */
    private fun createInitAppRequest(
        device: Device,
        os: Os,
        application: Application,
        network: Network,
        referrer: Referrer?,
        installReferrer: InstallReferrer?,
    ): InitAppRequestWsModel {
        // ts is taken from the clock when the request is built, which happens inside the call
        // lambda, and formatted by UtcDateUtils.formatCompactUtc.
        return InitAppRequestWsModel(
            ts = UtcDateUtils.formatCompactUtc(System.currentTimeMillis()),
            device = DeviceWsModel(device),
            os = OsWsModel(os),
            application = ApplicationWsModel(application),
            network = NetworkWsModel(network),
            referrer = referrer?.let { ReferrerWsModel(it.getTypeValue(), it.source, it.detail) },
            installReferrer = installReferrer?.let { InstallReferrerWsModel(it.source, it.detail) },
        )
    }

    /**
     * Identity flags come from servicesCallback, so one call can give different flags for the same
     * identities if the callback's answer changes.
     */
    private suspend fun createPushInfoRequest(
        device: Device,
        os: Os,
        application: Application,
        identities: List<Identity>,
        sendIdentifiers: Boolean,
    ): PushInfoV2RequestWsModel {
        // The application part carries push connector, token and settings, so it differs from the
        // other application models. A null device name becomes an empty string.
        return PushInfoV2RequestWsModel(
            application = PushInfoV2ApplicationWsModel(
                application.id,
                application.versionName,
                application.pushConnector,
                application.pushToken,
                application.pushSettings,
            ),
            device = PushInfoV2DeviceWsModel(device.id, device.name ?: ""),
            os = PushInfoV2OsWsModel(os.name, os.versionName),
            // The callback decides per identity only when sendIdentifiers is set; otherwise every identity is flagged true
            applicationIdentities = identities.map {
                // With three identities and sendIdentifiers false, all three are sent with true
                // and the callback is never consulted.
                val enabled = if (sendIdentifiers) {
                    servicesCallback.isIdentityEnabled(it)
                } else {
                    true
                }
                // There is one model per identity, in input order; an empty identity list gives an
                // empty list.
                PushInfoV2IdentityWsModel(it, enabled)
            },
        )
    }

    /**
     * identities is nullable here, though updateApp always passes a non-null list.
     */
    private fun createUpdateAppRequest(
        device: Device,
        os: Os,
        application: Application,
        network: Network,
        identities: List<Identity>?,
    ): UpdateAppRequestWsModel {
        // The timestamp is set at build time. Identities are wrapped in IdentitiesWsModel, and
        // null becomes an empty wrapped list.
        return UpdateAppRequestWsModel(
            ts = UtcDateUtils.formatCompactUtc(System.currentTimeMillis()),
            device = DeviceWsModel(device),
            os = OsWsModel(os),
            application = ApplicationWsModel(application),
            network = NetworkWsModel(network),
            identities = IdentitiesWsModel((identities?.map { IdentityWsModel(it) } ?: emptyList())),
        )
    }

    // endregion

    // region Helpers

    private fun WsResult.FailureWithResult<*, DataError<*>>.toFailureResult(): DataResult.Failure<DataError<*>> {
        // Any exception while reading or decoding the error body falls back to the error WsResult
        // already carried.
        return try {
            // The cast assumes the result is a Retrofit Response; errorBody() is null when the
            // server sent no error content.
            val errorBody = (this.result as Response<*>).errorBody()
            if (errorBody != null) {
                // string() consumes the body stream, so the error body can be read only once here.
                // For example, a JSON body with code and message gives a SunError with those two
                // values.
                val sunError = json.decodeFromString(SunErrorWsModel.serializer(), errorBody.string())
                DataResult.Failure(
                    DataError.WsError(
                        SunError(sunError.code, sunError.message),
                    ),
                )
            } else {
                // A failed response with no error body is reported the same way as an empty
                // success body.
                DataResult.Failure(DataError.WsError(SunError("empty_body")))
            }
        } catch (e: Exception) {
            // This path covers invalid JSON, an unexpected error shape and a failed cast; the
            // caller then gets the error produced by AnalyticsCall.
            DataResult.Failure(this.error)
        }
    }

    // endregion

    // endregion
}
