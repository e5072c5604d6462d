package com.dalrera.android.services.core.dataservice.impl

import androidx.room.withTransaction
import app.services.api.AppWsRepository
import com.dalrera.android.services.common.api.data.DataResult
import com.dalrera.android.services.core.internal.data.Device
import com.dalrera.android.services.core.ws.model.UpdateAppWsModel
import app.config5.AppConfig
import app.identity.db.ConfigResultDao
import app.identity.db.IdentityStore
import app.init.SecurityToken
import app.init.ServicesCallback
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import app.config4.WsModelMapper
import app.initstatus.model.ConfigRequest
import app.initstatus.model.RequestConfiguration
import app.initstatus.model.RequestType
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import poll.repository.EventSource
import poll.RemoteSettings
import provider.CancellableHandle
import provider.DeviceProvider
import provider.OsService

internal class AppInitializer(
    private val settings: AppConfig,
    private val deviceApi: ServicesCallback,
    private val confStore: SecurityToken,
    private val osService: () -> OsService,
    private val applicationProvider: () -> DeviceProvider,
    private val eventDataService: () -> OkHttpClient,
    private val databaseProvider: () -> DatabaseProvider,
    private val wsV2Version: () -> RemoteSettings,
    private val coroutineContext: CoroutineContext,
) : CancellableHandle, EventSource {

    private val wsService: AppWsRepository by lazy {
        AppWsRepository(settings, deviceApi, confStore, eventDataService)
    }

    companion object {
        private val logger: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger(AppInitializer::class.java)

        // Drops every query parameter except sun_source.
        fun cleanUrl(url: String?): String? {
            // Null, empty or unparseable input returns null.
            val httpUrl = url?.takeIf { it.isNotEmpty() }?.toHttpUrlOrNull() ?: return null
            val cleanUrl = httpUrl.newBuilder().query(null)

            httpUrl.queryParameter("sun_source")?.let {
                cleanUrl.addQueryParameter("sun_source", it)
            }

            return cleanUrl.build().toString()
        }
    }

    private suspend fun uploadPushToken() {
        val device = applicationProvider().application()

        // A missing or empty push token means nothing is sent or stored.
        val token = device.pushToken?.takeIf { it.isNotEmpty() } ?: return
        // Taken before the network call, so the stored time marks when the upload started.
        val timestamp = System.currentTimeMillis()

        val res = wsService.submitIdentifiers(osService().name(), device, token)
        val db = databaseProvider().loadDatabase()
        when (res) {
            // Any non-success result records a PUSH_INFO request with a false flag. With no
            // database, nothing is kept.
            !is DataResult.Success -> db?.configResultDao()?.saveRequest(
                ConfigRequest.Builder(RequestType.PUSH_INFO, false).build()
            )
            is DataResult.Success -> if (db != null) {
                db.withTransaction {
                    storeState(db.configResultDao(), timestamp, flag = true)
                }
            }
        }
    }

    private suspend fun postDeviceUpdate(
        identityStore: IdentityStore,
        db: ConfigResultDao,
        update: UpdateAppWsModel,
        device: Device,
        timestamp: Long
    ) {
        identityStore.awaitReady(0)
        db.saveRequest(WsModelMapper.toUpdateAppRequest(update))

        db.loadConfig().let { config ->
            val currentConfig = config ?: RequestConfiguration()
            currentConfig.timestamp = timestamp
            currentConfig.updatedAt = timestamp
            currentConfig.deviceId = device.id ?: ""

            resetInfoFields(currentConfig)
            db.saveConfig(currentConfig)
        }
    }

    private suspend fun isWsVersion2(): Boolean {
        // NonCancellable lets the setting read finish even if the caller is cancelled. A missing
        // key defaults to "1", and any non-numeric value gives false.
        return withContext(coroutineContext + NonCancellable) {
            wsV2Version().value("sunCoreWsVersion", "1")?.toIntOrNull() == 2
        }
    }
}
