package com.dalrera.android.services.core.dataservice.impl

import android.util.Log
import androidx.lifecycle.MutableLiveData
import app.config5.AppConfig
import com.dalrera.android.services.common.api.data.DataError
import com.dalrera.android.services.common.api.data.DataResult
import com.dalrera.android.services.common.api.data.Event
import com.dalrera.android.services.core.ws.model.NetworkWsModel
import com.dalrera.android.services.core.ws.model.RTTagWsModel
import com.dalrera.android.services.core.ws.model.RTTagsWsModel
import app.config.ConfigSource
import date.DateUtils
import app.initstatus.model.ConfigRequest
import app.initstatus.model.RequestType
import poll.repository.EventSource
import poll.repository.EventTracker
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import provider.CancellableHandle
import provider.DeviceProvider
import provider.NetworkConfigProvider
import provider.OsService
import services.R
import app.init.SecurityToken
import app.init.ServicesCallback
import util.sanitizeText
import app.services.api.AppWsRepository
import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException
import kotlin.coroutines.CoroutineContext
import kotlin.time.Duration.Companion.days

class AppInitializer(
    private val settings: AppConfig,
    private val deviceApi: ServicesCallback,
    private val confStore: SecurityToken,
    private val osProvider: () -> OsService,
    private val deviceProvider: () -> NetworkConfigProvider,
    private val applicationProvider: () -> DeviceProvider,
    private val eventDataService: () -> EventTracker,
    private val databaseProvider: () -> SunDatabaseProvider,
    private val wsService: () -> AppWsRepository,
    private val configProvider: () -> ConfigSource,
    private val cacheProvider: () -> CacheProvider,
    private val coroutineContext: CoroutineContext,
    private val statusLiveData: MutableLiveData<DataResult<SunConfig, DataError<*>>>
) : CancellableHandle, EventSource {
    companion object {
        private val HttpUrl.cleanUrl: String?
            get() {
                return this.newBuilder()
                    .query(null)
                    .also { builder ->
                        queryParameter("sun_source")?.let { builder.addQueryParameter("sun_source", it) }
                    }.build().toString()
            }

        fun cleanUrl(rawUrl: String?): String? {
            // Null, empty or unparsable input gives null rather than throwing.
            return rawUrl?.takeIf { it.isNotEmpty() }?.toHttpUrlOrNull()?.cleanUrl
        }
    }
    suspend fun fetchRealtimeReportUsage(): DataResult<Unit, DataError<*>> {
        // Report an overload of the stored tags
        val numberOfOverload = databaseProvider().loadDatabase()?.gAdIdDao?.countOverloads(2000) ?: 0
        if (numberOfOverload > 0) {
            eventDataService().track(
                Event.newBuilder()
                    .type(settings.resources.getString(R.string.realtime_tags_event_type))
                    .key(settings.resources.getString(R.string.realtime_tags_overload_event_key))
                    .setTriggerRealtimeTagsUpload(false)
                    .addToKvStore("overload", numberOfOverload.toString())
                    .setExplicitReport(true)
                    .build()
            )
        }

        databaseProvider().loadDatabase()?.gAdIdDao?.deleteOldTags(2000)

        // Load data from database
        val dataList = databaseProvider().loadDatabase()?.gAdIdDao?.loadRealtimeTags(100)
        // No database or no stored tags counts as success, and nothing is sent.
        if (dataList.isNullOrEmpty()) return DataResult.Success(Unit)

        // The report is only disabled by an explicit "false"
        val enableSunTagReport = configProvider().getConfigValue("enableSunTagReport")?.toBooleanStrictOrNull() != false
        // When the report is disabled or deviceApi is not ready, storeDataList still runs with the
        // batch and success is returned without a network call.
        if (!enableSunTagReport || !deviceApi.ensureReady()) {
            storeDataList(dataList = dataList)
            return DataResult.Success(Unit)
        }

        val networkError = checkRealtimeUsage()
        // An error here returns before the request, so no result row is written and storeDataList
        // is not called.
        if (networkError != null) return DataResult.Failure(networkError)

        // Execute report
        val report = getWsService()
            .reportUsage(
                deviceId = deviceProvider().getDeviceId(true),
                os = osProvider().os,
                app = applicationProvider().application,
                realtimeTags = RTTagsWsModel(
                    tags = dataList.mapNotNull { data ->
                        return@mapNotNull RTTagWsModel(
                            ts = data.ts ?: DateUtils.formatIsoUtc(System.currentTimeMillis()),
                            sessionId = data.sessionId ?: "",
                            sessionType = data.sessionType,
                            type = data.type?.takeIf { it.isNotEmpty() }?.sanitizeText() ?: "unknownTypeInternal",
                            key = data.key?.sanitizeText(),
                            value = data.value?.sanitizeText(),
                            identity = data.identity?.takeIf { it.isNotEmpty() },
                            line = data.line?.takeIf { it.isNotEmpty() },
                            order = data.order?.takeIf { it.isNotEmpty() },
                            durationInMs = data.durationInMs?.takeIf { it >= 0 },
                            kvStore = data.kvStore,
                            osVersionName = data.osVersionName,
                            appVersionName = data.appVersionName,
                            network = data.network?.let { NetworkWsModel(network = it) }
                        ).takeIf { !data.type.isNullOrEmpty() || !data.key.isNullOrEmpty() }?.takeUnless {
                            // Tags older than 30 days are not sent
                            DateUtils.parseIsoUtc(data.ts).let { ts ->
                                ts > 0 && System.currentTimeMillis() - ts >= 30.days.inWholeMilliseconds
                            }
                        }
                    }
                )
            )

        // Store the report result in database
        databaseProvider().loadDatabase()?.configResultDao?.also { dao ->
            dao.insert(
                ConfigRequest.Builder(
                    type = RequestType.REALTIME_REPORT_USAGE,
                    success = report is DataResult.Success
                ).build()
            )
        }

        // Keep the tags on connection errors
        when (report) {
            is DataResult.Failure -> {
                val removeData = when (val exception = report.error.exception) {
                    is SocketTimeoutException -> {
                        Log.w("TEST", "fetchRealtimeReportUsage NetworkError SocketTimeoutException=${report.error.exception}")
                        // A timeout whose message mentions a failed connect or an SSL handshake
                        // timeout is treated like a connection error and keeps the tags. Any other
                        // timeout message lets storeDataList run.
                        !(exception.message?.contains("failed to connect to") == true ||
                                exception.message?.contains("SSL handshake timed out") == true)
                    }

                    is UnknownHostException, is ConnectException, is NoRouteToHostException, is SSLHandshakeException -> {
                        // These exceptions mean the request did not get through, so the batch is
                        // kept for a later attempt.
                        Log.w("TEST", "fetchRealtimeReportUsage NetworkError - exception=${report.error.exception} -> keep tags")
                        false
                    }

                    else -> true
                }
                // The "else" branch is true, so any failure that is not one of the listed
                // exception types is handled the same way as a success.
                if (removeData) storeDataList(dataList = dataList)
            }

            is DataResult.Success -> {
                storeDataList(dataList = dataList)
            }
        }

        // Track the failed report
        if (report is DataResult.Failure) {
            // Reports the batch size and the first tag as "type key". The key part is empty when
            // the key is null or empty.
            eventDataService().track(
                Event.newBuilder()
                    .type(settings.resources.getString(R.string.realtime_tags_event_type))
                    .key(settings.resources.getString(R.string.realtime_tags_report_event_key))
                    .setTriggerRealtimeTagsUpload(false)
                    .addToKvStore("count", dataList.size.toString())
                    .addToKvStore("first", dataList.firstOrNull()?.let { rt ->
                        ("${rt.type} " + (rt.key?.takeIf { it.isNotEmpty() } ?: ""))
                    })
                    .setExplicitReport(true)
                    .build()
            )
        }

        // The success payload is dropped, and a failure passes the original error through
        // unchanged.
        return when (report) {
            is DataResult.Success -> {
                DataResult.Success(Unit)
            }

            is DataResult.Failure -> {
                DataResult.Failure(report.error)
            }
        }
    }

}
