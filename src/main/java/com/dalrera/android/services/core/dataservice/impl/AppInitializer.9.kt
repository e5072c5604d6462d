package com.dalrera.android.services.core.dataservice.impl

import androidx.lifecycle.MutableLiveData
import androidx.room.withTransaction
import com.dalrera.android.services.common.api.data.CheckTimeData
import com.dalrera.android.services.common.api.data.DataResult
import conf.SunUserConfProvider
import device.CassiopeiaDeviceApi
import device.SecurityTokenStore
import app.initstatus.model.ConfigRequest
import app.initstatus.model.RequestType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import org.slf4j.LoggerFactory
import provider.ApplicationProvider
import provider.DeviceProvider
import provider.OsProvider
import provider.ServiceLifecycle
import service.ConfigurationService
import service.DeviceInfoService
import service.UserProvider
import kotlin.coroutines.CoroutineContext

internal class AppInitializer(
    private val settings: SunUserConfProvider,
    private val deviceApi: CassiopeiaDeviceApi,
    private val confStore: SecurityTokenStore,
    private val applicationProvider: () -> ApplicationProvider,
    private val deviceProvider: () -> DeviceProvider,
    private val osProvider: () -> OsProvider,
    private val userProvider: () -> UserProvider,
    private val configurationProvider: () -> ConfigurationService,
    private val databaseProvider: () -> SunDatabaseProvider,
    private val wsProvider: () -> Any,
    private val endpointProvider: () -> Any,
    private val connectivityProvider: () -> Any,
    private val transientConfHolder: () -> Any,
    private val coroutineContext: CoroutineContext = Dispatchers.IO
) : ServiceLifecycle, DeviceInfoService {

    private val statusLiveData = MutableLiveData<CheckTimeData?>()

    override fun start() {
        // NonCancellable is this coroutine's parent job, so nothing can cancel it and it runs to
        // completion after start() has returned.
        CoroutineScope(coroutineContext + NonCancellable).launch {
            performSync().let {
                it.setLastStartTime(System.currentTimeMillis())
                databaseProvider().loadDatabase()?.applicationDao()?.update(it)
            }

            // Unlike stop(), start() resets state before flushing the pending work.
            if (syncPending()) {
                resetState()
                flushPending()
            } else {
                clearCache()
            }
        }
    }

    fun clearCheckTimeData() {
        statusLiveData.postValue(null)
    }

    override fun stop() {
        CoroutineScope(coroutineContext + NonCancellable).launch {
            performSync().let {
                it.setLastStopTime(System.currentTimeMillis())
                databaseProvider().loadDatabase()?.applicationDao()?.update(it)
            }

            if (syncPending()) {
                flushPending()
            } else {
                clearCache()
            }
        }
    }

    /**
     * NonCancellable lets the send and the database write below finish even if the caller is
     * cancelled.
     */
    suspend fun sendDeviceInfo(forceUpdate: Boolean) = withContext(coroutineContext + NonCancellable) {
        val device = deviceApi.isTrackingAllowed().let { allowed ->
            deviceProvider().getDevice(allowed)
        }

        val now = System.currentTimeMillis()
        val operation = wsRepository.sendPushInfo(
            device,
            osProvider().getOs(),
            applicationProvider().getApplication(),
            userProvider().getUsers(),
            forceUpdate
        )

        if (operation is DataResult.Success) {
            databaseProvider().loadDatabase()?.apply {
                // The deletion runs in one Room transaction, so it applies fully or not at all.
                withTransaction {
                    deleteDeviceData(this, now, device)
                }
            }
        } else {
            // On failure, a PUSH_INFO request is stored
            databaseProvider().loadDatabase()?.applicationDao()
                ?.insertRequest(ConfigRequest.Builder(RequestType.PUSH_INFO, false).build())
        }
    }

    suspend fun fetchCheckTimeRange() {
        // "1800" is used only when the parameter is absent; a non-numeric value makes toLong()
        // throw, and the catch below drops it.
        val range = configurationProvider().getParameter("checkTimeRange", "1800")
        // Nothing is posted when there is no database or no stored check time.
        databaseProvider().loadDatabase()?.checkTimeDao()?.getLast()?.apply {
            try {
                statusLiveData.postValue(
                    CheckTimeData(
                        range?.toLong(),
                        this.fallbackMillis - this.parsedMillis
                    )
                )
            } catch (exception: Exception) {
                // An unparsable range is ignored
            }
        }
    }

    companion object {
        private val LOGGER = LoggerFactory.getLogger(AppInitializer::class.java)

        // Keeps only the sun_source query parameter of the given URL
        fun keepSunSourceQuery(url: String?): String? {
            url?.takeIf { it.isNotEmpty() }?.toHttpUrlOrNull()?.let { httpUrl ->
                val builder = httpUrl.newBuilder().query(null)
                httpUrl.queryParameter("sun_source")?.let {
                    builder.addQueryParameter("sun_source", it)
                }
                return builder.build().toString()
            }
            return null
        }
    }
}
