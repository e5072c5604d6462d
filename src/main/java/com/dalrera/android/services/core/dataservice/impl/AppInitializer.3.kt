package com.dalrera.android.services.core.dataservice.impl

import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.MutableLiveData
import app.config5.AppConfig
import app.identity.db.ConfigResultDao
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.initstatus.model.ConfigRequest
import app.initstatus.model.RequestConfiguration
import app.initstatus.model.RequestType
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import poll.repository.EventSource
import poll.PollRepository
import provider.CancellableHandle
import provider.DeviceProvider
import provider.NetworkConfigProvider
import app.init.ServicesCallback
import services.ServicesStore
import kotlin.coroutines.CoroutineContext

class AppInitializer(
    private val settings: AppConfig,
    private val deviceApi: ServicesCallback,
    private val servicesStore: ServicesStore
) : CancellableHandle, EventSource {

    /**
     * Each provider is looked up on every call, not when the object is built.
     */
    private val deviceProvider: () -> NetworkConfigProvider = { DataServiceManager.require(NetworkConfigProvider::class.java) }
    private val applicationProvider: () -> DeviceProvider = { DataServiceManager.require(DeviceProvider::class.java) }
    private val databaseProvider: () -> ConfigResultDao = { DataServiceManager.require(ConfigResultDao::class.java) }
    private val databaseProvider2: () -> PollRepository = { DataServiceManager.require(PollRepository::class.java) }

    private val coroutineContext: CoroutineContext = settings.coroutineDispatcher

    private val statusLiveData = MutableLiveData<Boolean>()

    private val connectionMutex = Mutex()
    private val dataMutex = Mutex()

    /**
     * Stores the push token, the timestamp and the notification flag over the saved configuration,
     * or over a new one if none is saved. A null token is saved as "" and the flag as 1 or 0.
     */
    private suspend fun sendReportState(dao: ConfigResultDao, timestamp: Long, pushToken: String? = null, notifyEnabled: Boolean) {
        val request = ConfigRequest.Builder(RequestType.PUSH_INFO, true).build()
        dao.fetchConfig(request)

        val local = dao.loadConfiguration() ?: RequestConfiguration()
        local.setTimestamp(timestamp)
        local.setPushToken(pushToken ?: "")
        local.setPushEnabled(if (notifyEnabled) 1 else 0)
        resetBatchFields(local)
        dao.saveConfiguration(local)
    }

    private suspend fun syncIfNeeded() {
        // Holds the lock so that overlapping syncs run one after another.
        connectionMutex.withLock {
            val localConfig = getStoredSettings()
            val storedDeviceId = localConfig.deviceId()
            val currentDeviceId = deviceProvider.invoke().getDeviceId(true)
            // A missing current device id counts as "", so it matches a stored empty id.
            val idMismatch = storedDeviceId != (currentDeviceId ?: "")
            val batchExceeded = localConfig.callCount() > localConfig.callLimit()
            val intervalElapsed = localConfig.appCount() > localConfig.callLimit()

            // When this is true the method returns here, so registerDevice is never reached on
            // this path.
            if (deviceApi.checkDeviceState()) {
                if (intervalElapsed || idMismatch || batchExceeded) {
                    loadDatabase()
                }
                return
            }

            // Registers only once the interval has elapsed and launchVotes is not 1.
            if (intervalElapsed && localConfig.launchVotes() != 1) {
                registerDevice()
            }
        }
    }

    private fun startSync() {
        // NonCancellable stops a job cancelled in the dispatcher's context from cancelling a sync
        // that has already started.
        CoroutineScope(coroutineContext + NonCancellable).launch {
            syncIfNeeded()
        }
    }

    private suspend fun updatePushState() {
        dataMutex.withLock {
            val localConfig = getStoredSettings()
            val hasServerId = deviceApi.checkDeviceState()
            val storedPushId = localConfig.pushId()
            val deviceInfo = deviceProvider.invoke().fetchDevice(hasServerId)
            val pushIdChanged = storedPushId != (deviceInfo.id ?: "")
            // These checks use appLimit, while syncIfNeeded uses callLimit.
            val batchExceeded = localConfig.callCount() > localConfig.appLimit()
            val needsStateReport = localConfig.statusCount() > localConfig.appLimit()
            val pollsList = databaseProvider2.invoke().fetchPolls()
            val intervalElapsed = localConfig.appCount() > localConfig.appLimit()
            val pollMode = deviceApi.checkPollState()
            val notifyEnabled = NotificationManagerCompat.from(settings.context).areNotificationsEnabled()
            val shouldReport = deviceApi.checkNotifications()

            // In poll mode, only stored polls count. Otherwise both system notifications and
            // checkNotifications must be on.
            val hasNewData = if (pollMode) pollsList.isNotEmpty() else notifyEnabled && shouldReport

            if (hasNewData) {
                val storedPushToken = applicationProvider.invoke().fetchApplication().pushToken
                val needsDbUpdate = intervalElapsed || pushIdChanged || batchExceeded || needsStateReport
                // Nothing is sent without a push token, or when no counter or id has changed.
                if (storedPushToken.isNullOrEmpty() || !needsDbUpdate) {
                    return
                }
                sendDeviceInfo(pollMode)
            } else if (localConfig.pushState() != 1) {
                uploadPushToken()
            }
        }
    }

    companion object {

        // Drops every query parameter except sun_source.
        fun cleanUrl(urlString: String?): String? {
            // An empty string gives null, and so does a URL OkHttp cannot parse.
            val cleanedUrl = urlString?.takeIf { it.isNotEmpty() }
            if (cleanedUrl != null) {
                val urlCopy = cleanedUrl.toHttpUrlOrNull()
                if (urlCopy != null) {
                    val builder = urlCopy.newBuilder().query(null)
                    val sunSource = urlCopy.queryParameter("sun_source")
                    // queryParameter returns only the first value, so repeated sun_source values
                    // become one.
                    if (sunSource !== null) {
                        builder.addQueryParameter("sun_source", sunSource)
                    }
                    return builder.build().toString()
                }
            }
            return null
        }
    }
}
