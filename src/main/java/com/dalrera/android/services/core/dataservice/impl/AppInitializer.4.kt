package com.dalrera.android.services.core.dataservice.impl

import androidx.lifecycle.MutableLiveData
import androidx.room.withTransaction
import com.dalrera.android.services.common.api.data.DataResult
import com.dalrera.android.services.core.database.SunDatabase
import com.dalrera.android.services.core.internal.data.Application
import com.dalrera.android.services.core.internal.data.Device
import com.dalrera.android.services.core.internal.data.Network
import com.dalrera.android.services.core.internal.data.Os
import app.config5.AppConfig
import app.identity.db.ConfigResultDao
import app.init.SecurityToken
import app.init.ServicesCallback
import keys.computeDeviceKey
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import app.initstatus.model.ConfigRequest
import app.initstatus.model.RequestConfiguration
import app.initstatus.model.RequestType
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import poll.repository.EventSource
import poll.PendingPollSource
import provider.CancellableHandle
import provider.DeviceProvider
import provider.NetworkConfigProvider
import provider.NetworkService
import provider.OsService
import app.services.api.AppWsRepository
import kotlin.coroutines.CoroutineContext

internal class AppInitializer(
    /**
     * Service configurations
     */
    private val settings: AppConfig,
    private val preferences: ServicesCallback,
    private val confStore: SecurityToken,
    private val osProvider: () -> OsService,
    private val deviceProvider: () -> NetworkConfigProvider,
    /**
     * Application provider.
     *
     * Retrieves the application version information.
     */
    private val applicationProvider: () -> DeviceProvider,
    /**
     * Database provider
     */
    private val databaseProvider: () -> SunDatabaseProvider,
    private val networkProvider: () -> NetworkService,
    private val userProvider: () -> PendingPollSource,
    private val coroutineContext: CoroutineContext,
    private val statusLiveData: MutableLiveData<*>,
    private val connectivityProvider: Lazy<*>,
    private val initMutex: Mutex,
    private val updateMutex: Mutex
) : CancellableHandle, EventSource {

    companion object {

        private val logger: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger(AppInitializer::class.java)

        fun cleanUrl(endPointUrl: String?): String? {

            val notNullEndPoint =
                if ((endPointUrl?.length ?: 0) > 0) {
                    endPointUrl
                } else {
                    null
                }
            val httpUrl = notNullEndPoint?.toHttpUrlOrNull() ?: return null
            val httpUrlCleanBuilder = httpUrl
                .newBuilder()
                .query(null)

            httpUrl.queryParameter("sun_source")?.let {
                httpUrlCleanBuilder.addQueryParameter("sun_source", it)
            }

            val httpUrlClean = httpUrlCleanBuilder.build()
            return httpUrlClean.toString()
        }
    }

    private fun startInitialFetch() {
        // Adding NonCancellable detaches the launched job from the Job in coroutineContext, so
        // cancelling that Job does not stop loadPending once it has started.
        CoroutineScope(coroutineContext + NonCancellable).launch {
            loadPending()
        }
    }

    private fun startSyncCheck() {
        CoroutineScope(
            coroutineContext
        ).launch {
            val requestConfig = performSync()
            // True when the device key stored with the request differs from the one computed now
            // from the current context and resources.
            val environmentChanged =
                requestConfig.deviceKey != computeDeviceKey(
                    settings.context,
                    settings.resources
                )

            // A timestamp later than requestedAt means the data changed after the last request was
            // made.
            val needToSyncEndPoint = requestConfig.updatedAt > requestConfig.requestedAt
            val needToSyncEventsBatch = requestConfig.batchUpdatedAt > requestConfig.batchRequestedAt
            val needToSyncApp = requestConfig.fetchedAt > requestConfig.requestedAt
            // Each userProvider() call loads the events again, so the two checks below may see
            // different lists.
            val needToLoadEvents =
                preferences.needsInit() || preferences.needsSync() || userProvider().load().isEmpty()
            val needToSendEvents =
                preferences.needsSync() || (preferences.needsInit() && userProvider().load().isNotEmpty())

            // Any of these situations requires a single app info update
            when {
                needToSyncEndPoint && needToLoadEvents -> {
                    updateAppInfo()
                }
                needToSyncApp -> {
                    updateAppInfo()
                }
                (environmentChanged || needToSyncEventsBatch) && needToSendEvents -> {
                    updateAppInfo()
                }
            }
        }
    }

    /**
     * With both batch timestamps at zero, the batch check in startSyncCheck stays false until
     * batchUpdatedAt is set again.
     */
    private fun resetBatchFields(requestConfig: RequestConfiguration) {
        requestConfig.batchUpdatedAt = 0
        requestConfig.batchRequestedAt = 0
        requestConfig.batchKey = ""
    }

    /**
     * Zeroing fetchedAt and requestedAt together keeps needToSyncApp false until a later fetch
     * sets fetchedAt.
     */
    private fun resetInfoFields(requestConfig: RequestConfiguration) {
        requestConfig.infoKey = ""
        requestConfig.fetchedAt = 0
        requestConfig.infoStatus = 0
        requestConfig.infoVersion = ""
        requestConfig.requestedAt = 0
        requestConfig.infoCount = 0
    }

    /**
     * NonCancellable lets the fetch and its database write finish even if the caller is cancelled
     * midway.
     */
    private suspend fun loadDatabase() =
        withContext(coroutineContext + NonCancellable) {
            val endpoint = deviceProvider()
                .loadEndpoint(true)

            val now = System.currentTimeMillis()

            val repository = wsRepository()
            val os = osProvider().get()
            val app = applicationProvider().load()
            val deviceNetworkInfo = networkProvider().load(lazyCreation = true)

            val result = userProvider().load()
                .let { events ->
                    repository.fetchCustomerInfo(endpoint, os, app, deviceNetworkInfo, events)
                }

            // On success the device is written in one transaction and the database, or null, is
            // returned.
            if (result is DataResult.Success) {
                val database: SunDatabase? = databaseProvider().loadDatabase()
                if (database != null) {
                    database.withTransaction {
                        sendDevice(database.configResultDao(), endpoint, now, false)
                    }
                }
                database
            } else {
                // Returns null when no database or DAO is available. Otherwise it records a failed
                // CUSTOMER_INFO request.
                val database = databaseProvider().loadDatabase() ?: return@withContext null

                val configResultDao: ConfigResultDao =
                    database.configResultDao() ?: return@withContext null

                configResultDao.store(ConfigRequest.Builder(RequestType.CUSTOMER_INFO, false).build())
            }
        }

    private suspend fun registerDevice() {

        val now = System.currentTimeMillis()

        val endpoint = deviceProvider().let {
            Device(it.deviceId(true))
        }
        val os = osProvider().get().let {
            Os(it.name, it.versionName, it.versionCode)
        }

        val app = applicationProvider().load().let {
            Application(it.id, it.versionName, it.versionCode)
        }

        // Registration sends an empty Network and no events, unlike loadDatabase.
        val networkInfo = Network()
        val result =
            wsRepository().fetchCustomerInfo(endpoint, os, app, networkInfo, emptyList())

        if (result is DataResult.Success) {
            val database = databaseProvider().loadDatabase()
            if (database != null) {
                database.withTransaction {
                    sendDevice(database.configResultDao(), endpoint, now, true)
                }
            }
        } else {
            val database = databaseProvider().loadDatabase() ?: return
            val configResultDao = database.configResultDao() ?: return
            configResultDao.store(ConfigRequest.Builder(RequestType.CUSTOMER_INFO, false).build())
        }
    }

}
