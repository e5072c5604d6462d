package com.dalrera.android.services.core.dataservice.impl

import androidx.lifecycle.MutableLiveData
import androidx.room.withTransaction
import com.dalrera.android.services.common.api.data.DataResult
import com.dalrera.android.services.common.api.data.Event
import com.dalrera.android.services.common.api.data.Identity
import com.dalrera.android.services.common.api.data.Referrer
import app.services.api.AppWsRepository
import app.config.ConfigSource
import app.initstatus.model.ConfigRequest
import app.initstatus.model.RequestType
import provider.ApplicationInfoProvider
import provider.CancellableHandle
import provider.DeviceInfoProvider
import provider.NetworkInfoProvider
import provider.OsInfoProvider
import poll.repository.EventSource
import poll.repository.EventTracker
import repository.IdentityProvider
import services.R
import app.init.SecurityToken
import app.init.ServicesCallback
import app.config5.AppConfig
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import org.slf4j.Logger
import org.slf4j.LoggerFactory

internal class AppInitializer(
    private val settings: AppConfig,
    private val deviceApi: ServicesCallback,
    private val confStore: SecurityToken,
    private val applicationProvider: () -> ApplicationInfoProvider,
    private val deviceProvider: () -> DeviceInfoProvider,
    private val networkProvider: () -> NetworkInfoProvider,
    private val osProvider: () -> OsInfoProvider,
    private val identityProvider: () -> IdentityProvider,
    private val httpClientProvider: () -> EventTracker,
    private val databaseProvider: () -> SunDatabaseProvider,
    private val configProvider: () -> ConfigSource,
    private val appWsRepository: AppWsRepository,
    private val coroutineContext: CoroutineContext,
    private val statusLiveData: MutableLiveData<Any>,
    private val connectionMutex: Mutex,
    private val dataMutex: Mutex,
) : CancellableHandle, EventSource {

    // region App Update
    suspend fun updateAppInfo() {
        // NonCancellable lets the request and the database write finish even if the caller is
        // cancelled midway.
        withContext(coroutineContext + NonCancellable) {
            val shouldReadGadId = deviceApi.isGadIdEnabled()
            val shouldReadPseudoId = deviceApi.isPseudoIdEnabled()
            val device = deviceProvider().collectDeviceInfo(shouldReadGadId, true)

            // This is taken before the network call, so the stored time is when the request was
            // made, not when it answered.
            val dateOfRequest = System.currentTimeMillis()

            val wsRepository = appWsRepository
            val os = osProvider().getOs()
            val application = applicationProvider().getApplication(shouldReadGadId, shouldReadPseudoId)
            val network = networkProvider().getNetwork(shouldReadGadId)
            val identities = ArrayList<Identity>()
            // With both identifier flags off, an empty identity list is sent.
            if (shouldReadGadId || shouldReadPseudoId) {
                for (identity in identityProvider().getIdentities()) {
                    identities.add(identity)
                }
            }

            val dataResult = wsRepository.updateApp(device, os, application, network, identities)

            if (dataResult is DataResult.Success) {
                try {
                    databaseProvider().loadDatabase()?.also { database ->
                        database.withTransaction {
                            applyUpdateResult(database, dataResult, device, dateOfRequest)
                        }
                    }
                } catch (sqlException: Exception) {
                    httpClientProvider().send(
                        Event.newBuilder()
                            .type(settings.resources.getString(R.string.update_app_event_type))
                            .key(settings.resources.getString(R.string.update_app_event_key))
                            .valueError(3, settings.resources.getString(R.string.update_app_event_error))
                            .addToKvStore(sqlException).build()
                    )
                }
            } else {
                // Not a success: an update app request is stored in the database
                databaseProvider().loadDatabase()?.configResultDao()?.run {
                    // If the database can't be loaded, this fallback request is not stored.
                    val update = ConfigRequest.Builder(RequestType.UPDATE_APP, false).build()
                    insertRequest(update)
                }
            }
        }
    }
    // endregion

    suspend fun getPendingCount(): Int {
        // Reports 0 when the database is unavailable.
        return databaseProvider().loadDatabase()?.gAdIdDao()?.count() ?: 0
    }

    suspend fun getThrottleDelayMillis(): Long {
        val defaultMs = 5000L
        return try {
            val value = configProvider().getConfigValue("enableRealtimeReportThrottleInSeconds")
            // Config seconds become milliseconds with a floor of 5000 ms. For example, "3" gives
            // 3000 and is raised to 5000, "10" gives 10000, and a missing value gives 5000.
            maxOf(value?.toLong()?.times(1000) ?: defaultMs, defaultMs)
        } catch (e: Exception) {
            defaultMs
        }
    }

    // region Implementation

    fun launchSync(referrer: Referrer?): Job {
        // The new scope has no link to the caller's job, so cancelling the caller's scope doesn't
        // stop this work.
        return CoroutineScope(coroutineContext + NonCancellable).launch {
            if (!syncPending()) {
                initApp(referrer)
            } else {
                sendReferrer(referrer)
                syncNow()
                resetState()
                flushPending()
            }
        }
    }

    override suspend fun refreshData(skipDebug: Boolean) {
        // Returns before anything is saved.
        if (deviceApi.isPseudoIdEnabled() && !isWsVersion2()) { return }

        databaseProvider().loadDatabase()?.configResultDao()?.let { requestConfigurationDao ->
            getStoredSettings().run {
                // The settings are saved even when the version check below returns, because that
                // check only gates syncing.
                this.timestamp = System.currentTimeMillis()
                requestConfigurationDao.saveConfiguration(this)
            }
        }

        if (!isWsVersion2()) {
            return
        }

        if (skipDebug) {
            syncIfNeeded()
            updatePushState()
        } else {
            startSync()
            startInitialFetch()
        }
    }

    // endregion

    companion object {
        private val LOGGER: Logger = LoggerFactory.getLogger(AppInitializer::class.java)

        // Drops every query parameter of the url except sun_source
        fun stripQueryExceptSunSource(url: String?): String? {
            url?.takeIf { it.isNotEmpty() }?.toHttpUrlOrNull()?.let { httpUrl ->
                val builder = httpUrl.newBuilder().query(null)
                httpUrl.queryParameter("sun_source")?.let { builder.addQueryParameter("sun_source", it) }
                return builder.build().toString()
            }
            return null
        }
    }

}
