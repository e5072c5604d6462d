package com.dalrera.android.services.core.dataservice.impl

import androidx.lifecycle.MutableLiveData
import androidx.room.withTransaction
import com.dalrera.android.services.common.api.data.DataResult
import com.dalrera.android.services.common.api.data.Event
import com.dalrera.android.services.common.api.data.InstallReferrer
import com.dalrera.android.services.common.api.data.Referrer
import com.dalrera.android.services.core.internal.data.Application
import com.dalrera.android.services.core.internal.data.Device
import com.dalrera.android.services.core.internal.data.Network
import com.dalrera.android.services.core.internal.data.Os
import app.config5.AppConfig
import poll.repository.EventSource
import poll.repository.EventTracker
import kotlinx.coroutines.sync.Mutex
import app.config4.WsModelMapper
import app.initstatus.model.ConfigRequest
import app.initstatus.model.RequestType
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import provider.ApplicationProvider
import provider.CancellableHandle
import provider.DeviceProvider
import provider.NetworkService
import provider.OsService
import app.init.R_string
import app.init.SecurityToken
import app.init.ServicesCallback
import kotlin.coroutines.CoroutineContext

class AppInitializer(
    private val settings: AppConfig,
    private val deviceApi: ServicesCallback,
    private val confStore: SecurityToken,
    private val osProvider: () -> OsService,
    private val deviceProvider: () -> DeviceProvider,
    private val applicationProvider: () -> ApplicationProvider,
    private val networkProvider: () -> NetworkService,
    private val eventTracker: () -> EventTracker,
    private val pushDataService: () -> PushDataServiceImpl,
    private val databaseProvider: () -> SunDatabaseProvider,
    private val httpClientProvider: () -> Any,
    private val cacheProvider: () -> SunCacheProvider,
    private val coroutineContext: CoroutineContext,
    private val statusLiveData: MutableLiveData<Any> = MutableLiveData(),
    private val dataMutex: Mutex = Mutex()
) : CancellableHandle, EventSource {

    companion object {

        // Drops every query parameter except "sun_source"
        fun cleanUrl(url: String?): String? {
            return url?.takeIf { it.isNotEmpty() }
                ?.toHttpUrlOrNull()?.let { httpUrl ->
                    httpUrl.newBuilder()
                        .query(null).also { builder ->
                            httpUrl.queryParameter("sun_source")?.also {
                                builder.addQueryParameter("sun_source", it)
                            }
                        }.build().toString()
                }
        }
    }

    /**
     * Sends the init request, stores its outcome, and reports the result code of the last stored
     * init request rather than the web service result itself.
     */
    suspend fun initApp(referrer: Referrer?): DataResult<Int, Unit> {
        val firstLaunch = deviceApi.isFirstLaunch()
        val device: Device = deviceProvider().getDevice(firstLaunch, false)
        val application: Application = applicationProvider().getApplication(firstLaunch)
        val webService = initAppWebService()
        val os: Os = osProvider().getOs()
        val network: Network = networkProvider().getNetwork(firstLaunch)
        // The referrer is only sent on the first launch. Later launches send null.
        val sentReferrer = if (firstLaunch) referrer else null
        val installReferrer: InstallReferrer? =
            if (deviceApi.hasInstallReferrer()) deviceApi.getInstallReferrer() else null

        val result = webService.initApp(device, os, application, network, sentReferrer, installReferrer)
        if (result is DataResult.Success) {
            try {
                // With no database, saving and the cache refresh are skipped, but the push id
                // update and sync still run.
                val database = databaseProvider().loadDatabase()
                if (database != null) {
                    // The polls, action, config entries and request are saved in one transaction,
                    // so a failure leaves none of them stored.
                    database.withTransaction {
                        val response = result.result
                        saveInitAppResult(
                            database.identityDao(),
                            database.configResultDao(),
                            WsModelMapper.toPolls(response.polls, response.ts),
                            WsModelMapper.toAction(response.action),
                            WsModelMapper.toConfigEntries(
                                response.configurations,
                                device,
                                application,
                                settings.context().resources,
                                eventTracker()
                            ).toTypedArray(),
                            WsModelMapper.toConfigRequest(response)
                        )
                    }
                    val cache = cacheProvider()
                    // The cache is rebuilt from the stored identities after the commit, not from
                    // the response.
                    cache.updateIdentities(database.identityDao().getAll().map { it.toIdentity() })
                }
                application.pushId?.let { pushDataService().updatePushId(it) }
                syncAfterInitApp()
            } catch (e: Exception) {
                eventTracker().track(
                    Event.newBuilder()
                        .type(settings.localizedContext().getString(R_string.init_app_event_type))
                        .key(settings.localizedContext().getString(R_string.init_app_event_key))
                        .valueError(3, settings.localizedContext().getString(R_string.init_app_event_error))
                        .build()
                )
            }
        } else {
            // Records the failed init so that the last request reflects it
            databaseProvider().loadDatabase()?.configResultDao()
                ?.insertRequest(ConfigRequest.Builder(RequestType.INIT_APP, false).build())
        }
        // This runs whether the init succeeded or failed.
        onInitAppCompleted()
        // With no database or no stored request, this returns Failure even after a successful web
        // service call.
        val lastRequest = databaseProvider().loadDatabase()?.configResultDao()
            ?.getLastRequest(RequestType.INIT_APP)
        return if (lastRequest != null && lastRequest.isSuccessful()) {
            DataResult.Success(lastRequest.getResultCode())
        } else {
            DataResult.Failure(Unit)
        }
    }
}
