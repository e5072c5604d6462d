package com.dalrera.android.services.core.dataservice.impl

import androidx.lifecycle.MutableLiveData
import androidx.room.withTransaction
import poll.repository.EventSource
import poll.repository.EventTracker
import com.dalrera.android.services.common.api.data.DataResult
import com.dalrera.android.services.common.api.data.Event
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.sync.Mutex
import kotlin.coroutines.CoroutineContext
import app.init.R_string
import app.init.SecurityToken
import app.init.ServicesCallback
import app.identity.db.ConfigResultDao
import app.identity.db.IdentityDao
import app.initstatus.model.ActionStatus
import app.initstatus.model.ConfigEntry
import app.initstatus.model.ConfigRequest
import app.initstatus.model.InitAppResponse
import app.initstatus.model.RequestConfiguration
import app.initstatus.model.RequestType
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import p4.CancellableHandle
import p4.DeviceProvider
import p4.NetworkConfigProvider
import p4.NetworkService
import p4.OsService
import app.config4.WsModelMapper
import app.services.api.AppWsRepository
import app.config5.AppConfig

/**
 * Service initializer
 */
internal class AppInitializer(
    private val settings: AppConfig,
    private val deviceApi: ServicesCallback,
    private val confStore: SecurityToken,
    private val osProvider: () -> OsService,
    private val deviceProvider: () -> NetworkConfigProvider,
    private val applicationProvider: () -> DeviceProvider,
    private val applicationProvider2: () -> NetworkService,
    private val eventTrackerProvider: () -> EventTracker,
    private val databaseProvider: () -> SunDatabaseProvider,
    private val eventDataService: () -> EventDataServiceImpl,
    private val cacheProvider: () -> ConfigDataServiceImpl,
    private val connectivityProvider: Lazy<AppWsRepository>,
    coroutineContext: CoroutineContext = Dispatchers.IO
) : CancellableHandle, EventSource {

    /**
     * SupervisorJob keeps one failing child coroutine from cancelling the others started in this
     * context.
     */
    private val coroutineContext = SupervisorJob() + coroutineContext

    private val statusLiveData = MutableLiveData<AppInitStatus>()

    companion object {
        fun cleanUrl(url: String?): String? {
            return url?.takeIf { it.isNotEmpty() }?.let {
                it.toHttpUrlOrNull()?.let { httpUrl ->
                    httpUrl.newBuilder()
                        .query(null).apply {
                            // Only the sun source parameter is kept
                            httpUrl.queryParameter("sun_source")?.let { source ->
                                addQueryParameter("sun_source", source)
                            }
                        }.build()
                }?.toString()
            }
        }
    }

    private val mutex = Mutex()


    /**
     * Fetch configuration from web service and store it
     *
     * @return default mode status of the stored request
     */
    private suspend fun fetchConfiguration(): DataResult<Boolean, Unit> {

        // The same default-mode flag is used for both the device lookup and the network lookup.
        val isDefault = deviceApi.isDefaultMode()
        val device = deviceProvider().fetchDevice(isDefault)
        val application = applicationProvider().application
        val wsService = getWsService()
        val os = osProvider().os
        val network = applicationProvider2().fetchNetwork(isDefault)
        val result = wsService.fetchConfiguration(device, os, application, network)

        if (result !is DataResult.Success) {
            databaseProvider().loadDatabase()
                ?.configResultDao?.insertRequest(ConfigRequest.Builder(RequestType.FETCH_CONF, false).build())
        } else {

            // Result valid, let's store configs
            val data = result.result

            // Any exception from saving or from the time-range fetch is reported as a tracked
            // error event with value 3 and is not rethrown. The method then still falls through to
            // read the stored request.
            try {

                // Save data
                data.let { confW ->
                    databaseProvider().loadDatabase()?.let { database ->
                        database.withTransaction {
                            // Running inside one Room transaction means the deletes and inserts
                            // either all commit or all roll back, leaving the previous init
                            // response and actions in place if anything fails.
                            saveConfig(
                                database.identityDao,
                                database.configResultDao,
                                WsModelMapper.toPollDefault(
                                    confW.polls,
                                    confW.timestamp
                                ),
                                WsModelMapper.toActionStatus(confW.action),
                                WsModelMapper.collectConfigs(
                                    confW.configurations,
                                    device,
                                    application,
                                    settings.context.resources,
                                    eventTrackerProvider()
                                ).toTypedArray(),
                                WsModelMapper.toFetchConfRequest(confW)
                            )
                        }

                        // The cache is rebuilt from the configuration rows just committed, not
                        // from the raw response, so both hold the same data.
                        cacheProvider().storeWsList(
                            database.identityDao.loadConfigurations().map { ce -> ce.toConfiguration() }
                        )
                    }
                }

                fetchCheckTimeRange()

            } catch (e: Exception) {
                eventTrackerProvider().track(
                    Event.newBuilder()
                        .type(settings.appContext.getString(R_string.event_type))
                        .key(settings.appContext.getString(R_string.event_key))
                        .valueError(3, settings.appContext.getString(R_string.event_error_value))
                        .build()
                )
            }
        }

        // The result comes from whichever FETCH_CONF request is stored, not directly from the web
        // service result. It is a Failure when there is no database, no stored request, or the
        // stored request is not valid.
        val request = databaseProvider().loadDatabase()?.configResultDao?.getRequest(RequestType.FETCH_CONF)

        return if (request != null && request.isValid()) {
            // Request is valid, return default mode status
            DataResult.Success(request.isDefault())
        } else {
            // Request is failed. Nothing to return
            DataResult.Failure(Unit)
        }
    }

    /*
     * WS
     */

    /**
     * Get web service
     *
     * @return webservice
     */
    private fun getWsService(): AppWsRepository {
        // The repository is created on first access and reused afterwards.
        return connectivityProvider.value
    }

    /**
     * Save config in local sun repository, replacing the previous init response and actions
     *
     * @param identityDao dao storing init response, actions and configurations
     * @param configResultDao dao storing the request
     * @param initResponse init response to store
     * @param action action to store, if any
     * @param configs configurations to store
     * @param request request to store
     */
    private suspend fun saveConfig(
        identityDao: IdentityDao,
        configResultDao: ConfigResultDao,
        initResponse: InitAppResponse,
        action: ActionStatus?,
        configs: Array<ConfigEntry>,
        request: ConfigRequest
    ) {
        // Deleting first means at most one init response and one action remain after this call. A
        // null action leaves no action stored at all.
        identityDao.deleteInitResponses()
        identityDao.deleteActions()
        identityDao.insertInitResponse(initResponse)
        action?.let {
            identityDao.insertAction(it)
        }
        identityDao.insertConfigs(*configs)
        // The request is written last, so its row only changes once the config rows above have
        // been written.
        configResultDao.insertRequest(request)
    }

    /**
     * Get settings at startup containing request configurations
     *
     * @return request configuration
     */
    private suspend fun getStoredSettings(): RequestConfiguration {
        // Falls back to a default RequestConfiguration when there is no database or nothing is
        // stored.
        return databaseProvider().loadDatabase()?.configResultDao?.loadRequestConfiguration()
            ?: RequestConfiguration()
    }
}
