/*
 * Drives the app's start-up and background exchanges with the web services. launchSync runs
 * initApp when no successful init is stored; otherwise it reports the launch, updates the app info
 * and uploads queued realtime tags. Each web call records a ConfigRequest outcome in the database,
 * and several methods read the latest record of their type back to build their result or to
 * throttle. One stored RequestConfiguration holds pairs of "changed" and "uploaded"/"sent"
 * timestamps plus the ids last sent; syncIfNeeded, updatePushState and startSyncCheck compare them
 * to decide what to send, and successful sends rewrite them. Three mutexes limit the customer-info
 * sync, the push-state sync and the tag upload to one run at a time, while fire-and-forget work
 * runs on separate scopes over dispatcherIO.
 */
package com.dalrera.android.services.core.dataservice.impl

import app.config5.AppConfig
import app.identity.db.ConfigResultDao
import app.init.SecurityToken
import app.init.ServicesCallback
import app.initstatus.model.ConfigRequest
import app.initstatus.model.RequestConfiguration
import app.initstatus.model.RequestType
import androidx.lifecycle.MutableLiveData
import com.dalrera.android.services.common.api.data.DataError
import com.dalrera.android.services.common.api.data.DataResult
import com.dalrera.android.services.common.api.data.Referrer
import com.dalrera.android.services.core.internal.data.Device
import callback.CancellableHandle
import com.dalrera.android.services.core.dataservice.ApplicationDataService
import com.dalrera.android.services.core.dataservice.DeviceInfoService
import platform.NetworkService
import platform.OsService
import poll.repository.EventTracker
import kotlinx.coroutines.Dispatchers
import errors.UploadError
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.sync.Mutex
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import org.slf4j.LoggerFactory
import app.init.ServicesInitializer
import com.welvelia.android.redmoncompte.R
import android.util.Log
import com.dalrera.android.services.common.api.data.Event
import com.dalrera.android.services.core.ws.model.NetworkWsModel
import com.dalrera.android.services.core.ws.model.RTTagWsModel
import com.dalrera.android.services.core.ws.model.RTTagsWsModel
import app.core.UtcDateUtils
import okhttp3.HttpUrl
import app.util.sanitizeText
import app.services.api.AppWsRepository
import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException
import kotlin.time.Duration.Companion.days
import androidx.room.withTransaction
import com.dalrera.android.services.common.api.data.Identity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.core.app.NotificationManagerCompat
import kotlinx.coroutines.sync.withLock
import com.dalrera.android.services.core.database.SunDatabase
import com.dalrera.android.services.core.internal.data.Application
import com.dalrera.android.services.core.internal.data.Network
import com.dalrera.android.services.core.internal.data.Os
import app.initstatus.model.RealtimeTagEntity
import com.dalrera.android.services.core.ws.model.UpdateAppWsModel
import com.dalrera.android.services.core.ws.model.InitAppWsModel
import com.dalrera.android.services.core.ws.model.FetchConfV2WsModel
import app.identity.db.IdentityStore
import app.config4.WsModelMapper
import com.dalrera.android.services.common.api.data.InstallReferrer
import com.dalrera.android.services.common.api.data.CheckTimeData
import app.identity.db.IdentityDao
import app.initstatus.model.ActionStatus
import app.initstatus.model.ConfigEntry
import app.initstatus.model.InitAppResponse

/**
 * Every collaborator except the settings, the callback and the token arrives as a provider
 * function that is invoked again at each use rather than held. dispatcherIO is the context for all
 * background work.
 */
class AppInitializer(
    private val dalreraApplicationSettings: AppConfig,
    private val dalreraServicesCoreCallback: ServicesCallback,
    private val securityToken: SecurityToken,
    private val getOsDataService: () -> OsService,
    private val getDeviceDataService: () -> DeviceInfoService,
    private val getApplicationDataService: () -> ApplicationDataService,
    private val getNetworkDataService: () -> NetworkService,
    private val getEventDataService: () -> EventTracker,
    private val getPushDataService: () -> PushDataServiceImpl,
    private val getSunDatabaseDataServiceImpl: () -> SunDatabaseProvider,
    private val getIdentityDataService: () -> IdentityDataService,
    private val getConfigurationDataService: () -> PollDataServiceImpl,
    private val getRemoteConfigDataServiceImpl: () -> ConfigDataServiceImpl,
    private val dispatcherIO: CoroutineContext = Dispatchers.IO
) : CancellableHandle {

    /**
     * Holds the clock data posted by fetchCheckTimeRange; clearCheckTimeData posts null to empty
     * it.
     */
    private val statusLiveData = MutableLiveData<CheckTimeData?>()

    /**
     * Built on the first getWsService call and reused afterwards, so every web call goes through
     * one repository.
     */
    private val connectivityProvider = lazy {
        AppWsRepository(dalreraApplicationSettings, dalreraServicesCoreCallback, securityToken, getEventDataService)
    }

    /**
     * connectionMutex serializes syncIfNeeded and dataMutex serializes updatePushState, so two
     * concurrent refreshes cannot both read the same stored timestamps and send the same request
     * twice.
     */
    private val connectionMutex = Mutex()
    private val dataMutex = Mutex()

    /** The last sync started by startSync; dispose() drops it when the push data it reads goes stale. */
    private var syncJob: Job? = null

    /** The stored identities changed: sync them to the web services if they need it. */
    override suspend fun onChanged() = refreshData(true)

    /**
     * Only the job kept by the latest startSync is cancelled; jobs launched by startInitialFetch,
     * startSyncCheck, launchSync, start and stop are not tracked here.
     */
    override fun dispose() {
        syncJob?.cancel()
    }

    /**
     * The result is passed as the flag to the device and network services in several calls below,
     * gates loading identities in updateAppInfo and decides the early return in refreshData.
     */
    private fun isIdentified(): Boolean =
        dalreraServicesCoreCallback.getAccountType() == ServicesInitializer.AccountType.IDENTIFIED


    /**
     * Reports an app launch and records its outcome as APP_LAUNCH. Unless this is the first run,
     * campaign details are first stripped from the referrer. The method then returns the latest
     * APP_LAUNCH record: Success with its local timestamp, or Failure when that record failed or
     * no database is available.
     */
    private suspend fun applyReferrer(referrer: Referrer?): DataResult<Long, Unit> {
        // Read once; it drives the device info, the network, the stripping of the referrer and the
        // install referrer below.
        val installed = dalreraServicesCoreCallback.isFirstRun()
        val device = getDeviceDataService().getDeviceInfo(installed)
        val application = getApplicationDataService().loadApplication()
        // On the first run each referrer is sent unchanged. On later runs a universal link keeps
        // only its sun_source query parameter, a push referrer loses its third field and a
        // BrireNex referrer its second, while the other kinds pass through.
        val campaignId = when (referrer) {
            is Referrer.UniversalLinkReferrer -> if (installed) referrer else {
                // cleanUrl gives null for an empty or unparsable URL, and then the full URL is
                // sent as is.
                Referrer.UniversalLinkReferrer(
                    referrer.source,
                    referrer.fullUrl.cleanUrl() ?: referrer.fullUrl
                )
            }

            is Referrer.PushReferrer -> if (installed) referrer else {
                Referrer.PushReferrer(
                    referrer.serviceName,
                    referrer.campaignId, null
                )
            }

            is Referrer.BrireNexReferrer -> if (installed) referrer else {
                Referrer.BrireNexReferrer(
                    referrer.sourcePackageName,
                    null
                )
            }

            is Referrer.ManualReferrer -> referrer
            is Referrer.WidgetReferrer -> referrer
            is Referrer.RefreshReferrer -> referrer
            null -> referrer
        }

        // The install referrer goes only with the first-run launch.
        val result = getWsService().appLaunch(
            device, getOsDataService().os(), application,
            getNetworkDataService().fetchNetwork(installed),
            campaignId,
            if (installed) dalreraServicesCoreCallback.getInstallReferrer() else null
        )

        // The record read back below is normally the one inserted here, so the result matches this
        // call; without a database both steps are skipped and the result is Failure.
        val success = result is DataResult.Success
        getSunDatabaseDataServiceImpl()
            .loadDatabase()?.realtimeTagDao()
            ?.insertWsResult(
                ConfigRequest.Builder(RequestType.APP_LAUNCH, success)
                    .build()
            )

        return getSunDatabaseDataServiceImpl()
            .loadDatabase()?.realtimeTagDao()
            ?.getLatestWsResult(RequestType.APP_LAUNCH)?.let {
                if (it.success) DataResult.Success(it.localTs) else DataResult.Failure(Unit)
            } ?: DataResult.Failure(Unit)

    }

    /**
     * Returns a Throttled error when the last realtime report, successful or not, was recorded
     * less than the throttle delay ago, and null otherwise. With no earlier report or no database
     * nothing is throttled.
     */
    private suspend fun checkRealtimeUsage(): DataError<*>? {
        val throttleDelay = getThrottleDelayMillis()
        getSunDatabaseDataServiceImpl()
            .loadDatabase()?.realtimeTagDao()
            ?.getLatestWsResult(RequestType.REALTIME_REPORT_USAGE)
            ?.run {
                val elapsed = System.currentTimeMillis() - localTs
                // Example: with a 5000 ms delay, a report recorded 2000 ms ago is throttled and
                // one recorded 6000 ms ago is not. A negative elapsed time, from a clock set back,
                // also lets the report through.
                if (elapsed in 0..throttleDelay) {
                    return DataError.AppError(UploadError.Throttled)
                }
            }

        return null
    }

    /**
     * Runs inside the caller's transaction after a successful customer-info call. It records the
     * success and stamps the request configuration with the request time, the device id sent and
     * whether the call was forced (1) or not (0).
     */
    private suspend fun sendCustomerInfo(
        configResultDao: ConfigResultDao,
        deviceData: Device,
        timestamp: Long,
        forced: Boolean
    ) {
        configResultDao.insertWsResult(ConfigRequest.Builder(RequestType.CUSTOMER_INFO, true).build())

        // With no stored configuration the stamps go on a fresh one, which is then inserted.
        configResultDao.getRequestConfig()
            .let { it ?: RequestConfiguration() }
            .also {
                it.customerInfoTs = timestamp
                it.deviceIdSendByCustomerInfo = deviceData.id ?: ""
                // registerDevice passes forced true, so the 1 stored here stops syncIfNeeded from
                // registering again until resetInfoFields sets it back to 0.
                it.customerInfoDeleteAction = if (forced) 1 else 0

                // A change of the identities made while this request was out is kept for the next sync.
                val changedSince = it.identitiesChangedTs.takeIf { changed -> changed > timestamp } ?: 0
                resetBatchFields(it)
                it.identitiesChangedTs = changedSince

            }.let {
                configResultDao.insertRequestConfig(it)
            }
    }

    /**
     * Deletes the given tags through gAdIdDao; nothing happens when there is no database.
     */
    private suspend fun storeDataList(dataList: List<RealtimeTagEntity>) {
        getSunDatabaseDataServiceImpl().loadDatabase()?.gAdIdDao()?.deleteTags(dataList) ?: return
    }

    /**
     * Uploads up to 100 queued realtime tags and deletes them once they are sent or judged
     * unsendable. The mutex keeps a second call from reading and sending the same batch while the
     * first is in flight. It returns Success when there is nothing to send, when reporting is
     * disabled or when the upload worked, and Failure with the throttle or upload error otherwise.
     */
    suspend fun fetchRealtimeReportUsage(): DataResult<Unit, DataError<*>> {
        return mutex.withLock {
        // Report an overload of the stored tags
        val numberOfOverload = getSunDatabaseDataServiceImpl().loadDatabase()?.gAdIdDao()?.countTagsBeyondLimit(2000) ?: 0
        if (numberOfOverload > 0) {
            getEventDataService().onEvent(
                Event.newBuilder()
                    .type(dalreraApplicationSettings.resources.getString(R.string.realtime_tags_event_type))
                    .key(dalreraApplicationSettings.resources.getString(R.string.realtime_tags_overload_event_key))
                    .setTriggerRealtimeTagsUpload(false)
                    .addToKvStore("overload", numberOfOverload.toString())
                    .setExplicitReport(true)
                    .build()
            )
        }

        getSunDatabaseDataServiceImpl().loadDatabase()?.gAdIdDao()?.deleteTagsBeyondLimit(2000)

        // Load data from database
        val dataList = getSunDatabaseDataServiceImpl().loadDatabase()?.gAdIdDao()?.getTagsWithLimit(100)
        // An empty queue, or no database, ends here with Success and no web call.
        if (dataList.isNullOrEmpty()) return DataResult.Success(Unit)

        // The report is only disabled by an explicit "false"
        val enableSunTagReport = getConfigurationDataService().getConfigValue("enableSunTagReport")?.toBooleanStrictOrNull() != false
        // When either switch is off, the batch is deleted unsent and the call still reports
        // Success.
        if (!enableSunTagReport || !dalreraServicesCoreCallback.isSunTagReportEnabled()) {
            storeDataList(dataList = dataList)
            return DataResult.Success(Unit)
        }

        // The throttle check comes after the switch check, so disabled reporting drains the queue
        // even inside the throttle window.
        val networkError = checkRealtimeUsage()
        // Past this point the batch is mapped for sending. A tag with both type and key empty, or
        // whose timestamp parses to a positive time 30 days or more in the past, is left out of
        // the request but stays in dataList and is deleted with the rest. A missing ts becomes
        // now, an empty type becomes "unknownTypeInternal" and a negative duration is dropped.
        if (networkError != null) return DataResult.Failure(networkError)

        // Execute report
        val report = getWsService()
            .reportUsage(
                id = getDeviceDataService().getDeviceId(true) ?: "",
                os = getOsDataService().os(),
                application = getApplicationDataService().loadApplication(),
                tags = RTTagsWsModel(
                    tags = dataList.mapNotNull { data ->
                        return@mapNotNull RTTagWsModel(
                            ts = data.ts ?: UtcDateUtils.formatIsoUtc(System.currentTimeMillis()),
                            sessionId = data.sessionId ?: "",
                            sessionType = data.sessionType,
                            type = data.type?.takeIf { it.isNotEmpty() }?.let(::sanitizeText) ?: "unknownTypeInternal",
                            key = data.key?.let(::sanitizeText),
                            value = data.value?.let(::sanitizeText),
                            identity = data.identity?.takeIf { it.isNotEmpty() },
                            line = data.line?.takeIf { it.isNotEmpty() },
                            order = data.order?.takeIf { it.isNotEmpty() },
                            durationInMs = data.durationInMs?.takeIf { it >= 0 },
                            kv = data.kvStore,
                            osVersionName = data.osVersionName,
                            appVersionName = data.appVersionName,
                            network = data.network?.let { NetworkWsModel(network = it) }
                        ).takeIf { !data.type.isNullOrEmpty() || !data.key.isNullOrEmpty() }?.takeUnless {
                            // Tags older than 30 days are not sent
                            UtcDateUtils.parseIsoUtc(data.ts).let { ts ->
                                ts > 0 && System.currentTimeMillis() - ts >= 30.days.inWholeMilliseconds
                            }
                        }
                    }
                )
            )

        // Store the report result in database
        getSunDatabaseDataServiceImpl().loadDatabase()?.realtimeTagDao()?.also { dao ->
            dao.insertWsResult(
                ConfigRequest.Builder(
                    service = RequestType.REALTIME_REPORT_USAGE,
                    success = report is DataResult.Success
                ).build()
            )
        }

        // Keep the tags on connection errors
        when (report) {
            is DataResult.Failure -> {
                // Decides whether a failed upload still deletes the batch: connection-level
                // failures keep the tags for a later try, and any other failure deletes them.
                val removeData = when (val exception = report.error.exception) {
                    is SocketTimeoutException -> {
                        Log.w("TEST", "fetchRealtimeReportUsage NetworkError SocketTimeoutException=${report.error.exception}")
                        // A timeout keeps the tags only when its message shows that the connection
                        // or the TLS handshake never completed; any other timeout deletes them.
                        !(exception.message?.contains("failed to connect to") == true ||
                                exception.message?.contains("SSL handshake timed out") == true)
                    }

                    is UnknownHostException, is ConnectException, is NoRouteToHostException, is SSLHandshakeException -> {
                        Log.w("TEST", "fetchRealtimeReportUsage NetworkError - exception=${report.error.exception} -> keep tags")
                        false
                    }

                    else -> true
                }
                if (removeData) storeDataList(dataList = dataList)
            }

            is DataResult.Success -> {
                // On success every tag of the batch is deleted, including those left out of the
                // request.
                storeDataList(dataList = dataList)
            }
        }

        // Track the failed report
        if (report is DataResult.Failure) {
            // The failure event carries the batch size and the first tag's type followed by a
            // space and its key, or by nothing when the key is empty.
            getEventDataService().onEvent(
                Event.newBuilder()
                    .type(dalreraApplicationSettings.resources.getString(R.string.realtime_tags_event_type))
                    .key(dalreraApplicationSettings.resources.getString(R.string.realtime_tags_report_event_key))
                    .setTriggerRealtimeTagsUpload(false)
                    .addToKvStore("count", dataList.size.toString())
                    .addToKvStore("first", dataList.firstOrNull()?.let { rt ->
                        ("${rt.type} " + (rt.key?.takeIf { it.isNotEmpty() } ?: ""))
                    })
                    .setExplicitReport(true)
                    .build()
            )
        }

        // The upload error is passed on unchanged; a throttled call has already returned with its
        // own error.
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


    // region App Update
    suspend fun updateAppInfo() {
        // NonCancellable lets the request and its database write finish, so the outcome is
        // recorded even if the caller is cancelled midway.
        withContext(dispatcherIO + NonCancellable) {
            // Both flags come from the same account check, so identities are loaded and sent only
            // for identified accounts.
            val shouldReadGadId = isIdentified()
            val shouldReadPseudoId = isIdentified()
            val device = getDeviceDataService().collectDeviceInfo(shouldReadGadId, true, true)

            // Taken before the call, so the uploaded timestamps stored on success are not later
            // than a change made while the request was out. Such a change keeps its changed
            // timestamp above them and triggers another update.
            val dateOfRequest = System.currentTimeMillis()

            val wsRepository = getWsService()
            val os = getOsDataService().os()
            val application = getApplicationDataService().updatePushSubscription(shouldReadGadId, shouldReadPseudoId)
            val network = getNetworkDataService().fetchNetwork(shouldReadGadId)
            val identities = ArrayList<Identity>()
            if (shouldReadGadId || shouldReadPseudoId) {
                for (identity in getIdentityDataService().loadIdentities()) {
                    identities.add(identity)
                }
            }

            val dataResult = wsRepository.updateApp(device, os, application, network, identities)

            if (dataResult is DataResult.Success) {
                // The result is written in one transaction. A database exception rolls it back and
                // becomes an update-app error event instead of being thrown.
                try {
                    getSunDatabaseDataServiceImpl().loadDatabase()?.also { database ->
                        database.withTransaction {
                            postDeviceUpdate(database.requestConfigurationDao(), database.realtimeTagDao(), dataResult.result as UpdateAppWsModel, device, dateOfRequest)
                        }
                    }
                } catch (sqlException: Exception) {
                    getEventDataService().onEvent(
                        Event.newBuilder()
                            .type(dalreraApplicationSettings.resources.getString(R.string.update_app_event_type))
                            .key(dalreraApplicationSettings.resources.getString(R.string.update_app_event_key))
                            .valueError(3, dalreraApplicationSettings.resources.getString(R.string.update_app_event_error))
                            .addToKvStore(sqlException).build()
                    )
                }
            } else {
                // Not a success: an update app request is stored in the database
                getSunDatabaseDataServiceImpl().loadDatabase()?.realtimeTagDao()?.run {
                    val update = ConfigRequest.Builder(RequestType.UPDATE_APP, false).build()
                    insertWsResult(update)
                }
            }
        }
    }
    // endregion

    suspend fun getPendingCount(): Int {
        // Counts every queued realtime tag, or returns 0 when no database is available.
        return getSunDatabaseDataServiceImpl().loadDatabase()?.gAdIdDao()?.countTags() ?: 0
    }

    /**
     * The services know this install: its last init request succeeded. Until then each launch
     * inits the app (which brings the configuration); afterwards a launch is reported, the device
     * updated and the pending tags sent.
     */
    private suspend fun syncPending(): Boolean =
        getSunDatabaseDataServiceImpl().loadDatabase()?.realtimeTagDao()?.getLatestWsResult(RequestType.INIT_APP)?.success == true

    /**
     * The configured value is in seconds, and the delay never drops below 5000 ms. "10" gives
     * 10000, "3" gives 3000, which is raised to 5000. A missing value gives 5000, and so does a
     * non-numeric one, because toLong throws and the catch returns the default.
     */
    suspend fun getThrottleDelayMillis(): Long {
        val defaultMs = 5000L
        return try {
            val value = getConfigurationDataService().getConfigValue("enableRealtimeReportThrottleInSeconds")
            maxOf(value?.toLong()?.times(1000) ?: defaultMs, defaultMs)
        } catch (e: Exception) {
            defaultMs
        }
    }

    // region Implementation

    fun launchSync(referrer: Referrer?): Job {
        // Runs on a detached scope, so the sequence continues after the caller goes away; the
        // returned Job is the only handle to it.
        return CoroutineScope(dispatcherIO + NonCancellable).launch {
            // With no successful init stored, only initApp runs, and it starts the follow-up syncs
            // itself. Otherwise the four steps run in order, each waiting for the previous one.
            if (!syncPending()) {
                initApp(referrer)
            } else {
                applyReferrer(referrer)
                updateAppInfo()
                clearCheckTimeData()
                fetchRealtimeReportUsage()
            }
        }
    }

    /**
     * Stamps identitiesChangedTs with now. For version 2 services it then runs the customer-info
     * sync together with either the push-state sync, inline, when skipDebug is true, or a
     * configuration fetch, launched in the background with the sync, when it is false.
     */
    suspend fun refreshData(skipDebug: Boolean) {
        // Identified accounts on version 1 return before anything is stored. Other accounts on
        // version 1 still get the timestamp stored, then return at the next check.
        if (isIdentified() && !isWsVersion2()) { return }

        // The stored configuration is rewritten with only identitiesChangedTs changed, so the
        // later comparisons against customerInfoTs and pushInfoTs see a pending change.
        getSunDatabaseDataServiceImpl().loadDatabase()?.realtimeTagDao()?.let { requestConfigurationDao ->
            getStoredSettings().run {
                this.identitiesChangedTs = System.currentTimeMillis()
                requestConfigurationDao.insertRequestConfig(this)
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


    private suspend fun sendReportState(dao: ConfigResultDao, timestamp: Long, pushToken: String? = null, notifyEnabled: Boolean) {
        // Runs inside the caller's transaction. It records a successful PUSH_INFO, stamps the
        // time, the id sent ("" when none) and 1 or 0 for notifyEnabled, then clears the batch
        // fields. uploadPushToken passes true, sendDeviceInfo passes false, and updatePushState
        // calls uploadPushToken only while the stored value is not 1.
        val request = ConfigRequest.Builder(RequestType.PUSH_INFO, true).build()
        dao.insertWsResult(request)

        val local = dao.getRequestConfig() ?: RequestConfiguration()
        local.pushInfoTs = timestamp
        local.deviceIdSendByPushInfo = pushToken ?: ""
        local.pushInfoDeleteAction = if (notifyEnabled) 1 else 0
        resetBatchFields(local)
        dao.insertRequestConfig(local)
    }

    /**
     * Decides whether the customer info must be sent. For identified accounts, loadDatabase runs
     * on a consent or identity change after the last customer-info send, or on a device id that
     * differs from the one sent (a null id counts as ""). For other accounts only a consent change
     * counts, and only while the last successful send was not a forced registration.
     */
    private suspend fun syncIfNeeded() {
        connectionMutex.withLock {
            val localConfig = getStoredSettings()
            val storedDeviceId = localConfig.deviceIdSendByCustomerInfo
            val currentDeviceId = getDeviceDataService.invoke().getDeviceId(true)
            val idMismatch = storedDeviceId != (currentDeviceId ?: "")
            val batchExceeded = localConfig.identitiesChangedTs > localConfig.customerInfoTs
            val intervalElapsed = localConfig.consentsChangedTs > localConfig.customerInfoTs

            if (isIdentified()) {
                if (intervalElapsed || idMismatch || batchExceeded) {
                    loadDatabase()
                }
                // This return leaves syncIfNeeded itself; withLock is inline and releases the lock
                // on the way out.
                return
            }

            if (intervalElapsed && localConfig.customerInfoDeleteAction != 1) {
                registerDevice()
            }
        }
    }

    /**
     * Keeps the job in syncJob for dispose; a later call overwrites the reference without
     * cancelling the earlier job.
     */
    private fun startSync() {
        syncJob = CoroutineScope(dispatcherIO + NonCancellable).launch {
            syncIfNeeded()
        }
    }

    /**
     * Decides which push state to send. When there is something to deliver, the push info is sent
     * only if a push token is stored and something changed since the last push-info send:
     * identities, consents, the device id or the push configuration. When there is nothing to
     * deliver, the push token is uploaded once, until pushInfoDeleteAction is reset.
     */
    private suspend fun updatePushState() {
        dataMutex.withLock {
            val localConfig = getStoredSettings()
            val hasServerId = isIdentified()
            val storedPushId = localConfig.deviceIdSendByPushInfo
            val deviceInfo = getDeviceDataService.invoke().fetchDeviceInfo(hasServerId)
            val pushIdChanged = storedPushId != (deviceInfo.id ?: "")
            // postDeviceUpdate stamps pushConfigurationUploadedTs and zeroes
            // pushConfigurationChangedTs, which clears this condition.
            val batchExceeded = localConfig.pushConfigurationChangedTs > localConfig.pushConfigurationUploadedTs
            val needsStateReport = localConfig.consentsChangedTs > localConfig.pushInfoTs
            // Holds at most one element: the current value, when it is not null.
            val pollsList = listOfNotNull(getConfigurationDataService.invoke().observeVotes().value)
            val intervalElapsed = localConfig.identitiesChangedTs > localConfig.pushInfoTs
            val pollMode = getConfigurationDataService.invoke().isActive()
            val notifyEnabled = NotificationManagerCompat.from(dalreraApplicationSettings.context).areNotificationsEnabled()
            val shouldReport = getPushDataService().getConfiguration().systemNotificationEnabled

            // In poll mode only the polls decide. For example, with system notifications disabled
            // but a poll value present, hasNewData is still true.
            val hasNewData = if (pollMode) pollsList.isNotEmpty() else notifyEnabled && shouldReport

            if (hasNewData) {
                val storedPushToken = getApplicationDataService.invoke().fetchApplication().pushToken
                val needsDbUpdate = intervalElapsed || pushIdChanged || batchExceeded || needsStateReport
                if (storedPushToken.isNullOrEmpty() || !needsDbUpdate) {
                    return
                }
                // pollMode becomes the force flag of the push-info request.
                sendDeviceInfo(pollMode)
            } else if (localConfig.pushInfoDeleteAction != 1) {
                uploadPushToken()
            }
        }
    }


    private fun startInitialFetch() {
        // Adding NonCancellable detaches the launched job from the Job in dispatcherIO, so
        // cancelling that Job does not stop loadPending once it has started.
        CoroutineScope(dispatcherIO + NonCancellable).launch {
            fetchConfiguration()
        }
    }

    /**
     * Unlike the other launches, this scope has no NonCancellable and its job is not kept. It
     * compares the stored configuration with the current device and account to decide whether one
     * app update is needed.
     */
    private fun startSyncCheck() {
        CoroutineScope(
            dispatcherIO
        ).launch {
            val requestConfig = getStoredSettings()
            // Any difference counts as a change, including a current id of null against a stored
            // empty string.
            val environmentChanged =
                requestConfig.deviceId != getDeviceDataService().getDeviceId(
                    true
                )

            val needToSyncEndPoint = requestConfig.pushConfigurationChangedTs > requestConfig.pushConfigurationUploadedTs
            val needToSyncEventsBatch = requestConfig.identitiesChangedTs > requestConfig.identitiesUploadedTs
            // Consent changes are compared with the push configuration upload time, which
            // updateAppInfo stamps on success.
            val needToSyncApp = requestConfig.consentsChangedTs > requestConfig.pushConfigurationUploadedTs
            // Each getEventDataService() call loads the events again, so the two checks below may see
            // different lists.
            val needToLoadEvents =
                dalreraServicesCoreCallback.isFirstRun() || isIdentified() || getIdentityDataService().loadIdentities().isEmpty()
            val needToSendEvents =
                isIdentified() || (dalreraServicesCoreCallback.isFirstRun() && getIdentityDataService().loadIdentities().isNotEmpty())

            // Any of these situations requires a single app info update
            when {
                // The when takes the first matching branch, so at most one updateAppInfo runs even
                // when several conditions hold. A successful update stamps the uploaded
                // timestamps, which clears these conditions for the next check.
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
     * Zeroing both identity timestamps and the consent timestamp makes every changed-after-sent
     * comparison on them false until a new change is stamped.
     */
    private fun resetBatchFields(requestConfig: RequestConfiguration) {
        requestConfig.identitiesChangedTs = 0
        requestConfig.identitiesUploadedTs = 0
        requestConfig.consentsChangedTs = 0
    }

    /**
     * Used after a successful app update to clear the ids last sent with push and customer info,
     * the push send time, both delete actions and the push configuration change marker. With the
     * sent ids empty, a device that has an id shows as changed in syncIfNeeded and
     * updatePushState. With pushInfoTs at zero, any stamped consent or identity change counts as
     * unsent.
     */
    private fun resetInfoFields(requestConfig: RequestConfiguration) {
        requestConfig.deviceIdSendByPushInfo = ""
        requestConfig.pushConfigurationChangedTs = 0
        requestConfig.pushInfoDeleteAction = 0
        requestConfig.deviceIdSendByCustomerInfo = ""
        requestConfig.pushInfoTs = 0
        requestConfig.customerInfoDeleteAction = 0
    }

    /**
     * Sends the customer info with the full device info, network and identities. On success the
     * send is recorded as not forced and the database is returned. On failure a failed
     * CUSTOMER_INFO is recorded instead, and null is returned when there is no database or dao.
     */
    private suspend fun loadDatabase() =
        withContext(dispatcherIO + NonCancellable) {
            val endpoint = getDeviceDataService()
                .fetchDeviceInfo(true)

            // Taken before the call; sendCustomerInfo uses it to keep changes made during the
            // request.
            val now = System.currentTimeMillis()

            val repository = getWsService()
            val os = getOsDataService().os()
            val app = getApplicationDataService().loadApplication()
            val deviceNetworkInfo = getNetworkDataService().fetchNetwork(true)

            val result = getIdentityDataService().loadIdentities()
                .let { events ->
                    repository.fetchCustomerInfo(endpoint, os, app, deviceNetworkInfo, events)
                }

            if (result is DataResult.Success) {
                val database: SunDatabase? = getSunDatabaseDataServiceImpl().loadDatabase()
                if (database != null) {
                    database.withTransaction {
                        // forced false stores 0 as the delete action, so registerDevice stays
                        // possible afterwards.
                        sendCustomerInfo(database.realtimeTagDao(), endpoint, now, false)
                    }
                }
                database
            } else {
                val database = getSunDatabaseDataServiceImpl().loadDatabase() ?: return@withContext null

                val configResultDao: ConfigResultDao =
                    database.realtimeTagDao() ?: return@withContext null

                configResultDao.insertWsResult(ConfigRequest.Builder(RequestType.CUSTOMER_INFO, false).build())
            }
        }

    /**
     * Sends a minimal customer-info request: only the device id, the names and versions of the OS
     * and app, an empty network and no identities. A success is recorded as forced, which stops
     * syncIfNeeded from repeating it.
     */
    private suspend fun registerDevice() {

        val now = System.currentTimeMillis()

        val endpoint = getDeviceDataService().let {
            Device(it.getDeviceId(true))
        }
        val os = getOsDataService().os().let {
            Os(it.name, it.versionName, it.versionCode)
        }

        val app = getApplicationDataService().loadApplication().let {
            Application(it.id, it.versionName, it.versionCode)
        }

        val networkInfo = Network()
        val result =
            getWsService().fetchCustomerInfo(endpoint, os, app, networkInfo, emptyList())

        if (result is DataResult.Success) {
            val database = getSunDatabaseDataServiceImpl().loadDatabase()
            if (database != null) {
                database.withTransaction {
                    sendCustomerInfo(database.realtimeTagDao(), endpoint, now, true)
                }
            }
        } else {
            val database = getSunDatabaseDataServiceImpl().loadDatabase() ?: return
            val configResultDao = database.realtimeTagDao() ?: return
            configResultDao.insertWsResult(ConfigRequest.Builder(RequestType.CUSTOMER_INFO, false).build())
        }
    }


    /**
     * Uploads the stored push token; with no token or an empty one it returns without a call or a
     * record.
     */
    private suspend fun uploadPushToken() {
        val device = getApplicationDataService().fetchApplication()

        val token = device.pushToken?.takeIf { it.isNotEmpty() } ?: return
        val timestamp = System.currentTimeMillis()

        val res = getWsService().submitIdentifiers(getOsDataService().platformName(), device, token)
        val db = getSunDatabaseDataServiceImpl().loadDatabase()
        when (res) {
            // A failure is recorded only when a database is available. A success stamps the push
            // info with notifyEnabled true, so updatePushState does not upload again until that
            // flag is reset.
            !is DataResult.Success -> db?.realtimeTagDao()?.insertWsResult(
                ConfigRequest.Builder(RequestType.PUSH_INFO, false).build()
            )
            is DataResult.Success -> if (db != null) {
                db.withTransaction {
                    sendReportState(db.realtimeTagDao(), timestamp, notifyEnabled = true)
                }
            }
        }
    }

    /**
     * Runs in updateAppInfo's transaction, where identityStore is the request-configuration dao
     * and db the realtime-tag dao. It records the update result, stamps both uploaded timestamps
     * with the request time and stores the device id sent, then clears the push and customer-info
     * fields.
     */
    private suspend fun postDeviceUpdate(
        identityStore: IdentityStore,
        db: ConfigResultDao,
        update: UpdateAppWsModel,
        device: Device,
        timestamp: Long
    ) {
        identityStore.getIdentities()
        db.insertWsResult(with(WsModelMapper) { update.toUpdateAppRequest() })

        db.getRequestConfig().let { config ->
            val currentConfig = config ?: RequestConfiguration()
            currentConfig.identitiesUploadedTs = timestamp
            currentConfig.pushConfigurationUploadedTs = timestamp
            currentConfig.deviceId = device.id ?: ""

            resetInfoFields(currentConfig)
            db.insertRequestConfig(currentConfig)
        }
    }

    /**
     * Only a remote "sunCoreWsVersion" that parses to 2 counts; the default "1", a missing value
     * and non-numeric values all give false.
     */
    private suspend fun isWsVersion2(): Boolean {
        return withContext(dispatcherIO + NonCancellable) {
            getRemoteConfigDataServiceImpl().fetchValue("sunCoreWsVersion", "1")?.toIntOrNull() == 2
        }
    }


    /**
     * Registers the install with the web services. On success one transaction replaces the stored
     * response and action status, inserts the configurations and records the request. Afterwards
     * the method refreshes the identity cache from the database, passes on the push id and starts
     * the customer-info sync. It returns Success with the stored error code (0 when none) if the
     * latest INIT_APP record succeeded, and Failure otherwise.
     */
    suspend fun initApp(referrer: Referrer?): DataResult<Int, Unit> {
        val firstLaunch = dalreraServicesCoreCallback.isFirstRun()
        val device: Device = getDeviceDataService().fetchDeviceInfo(firstLaunch)
        val application: Application = getApplicationDataService().loadApplication()
        val webService = getWsService()
        val os: Os = getOsDataService().os()
        val network: Network = getNetworkDataService().fetchNetwork(firstLaunch)
        // The referrer goes only with the first-run init; the install referrer goes whenever the
        // callback enables it, first run or not.
        val sentReferrer = if (firstLaunch) referrer else null
        val installReferrer: InstallReferrer? =
            if (dalreraServicesCoreCallback.isInstallReferrerEnabled()) dalreraServicesCoreCallback.getInstallReferrer() else null

        val result = webService.initApp(device, os, application, network, sentReferrer, installReferrer)
        if (result is DataResult.Success) {
            try {
                val database = getSunDatabaseDataServiceImpl().loadDatabase()
                if (database != null) {
                    database.withTransaction {
                        val response = result.result as InitAppWsModel
                        saveConfig(
                            database.identityDao(),
                            database.realtimeTagDao(),
                            WsModelMapper.toPollDefault(response.polls, response.ts),
                            WsModelMapper.toActionStatus(response.action),
                            WsModelMapper.collectConfigs(
                                response.configurations,
                                device,
                                application,
                                dalreraApplicationSettings.context.resources,
                                getEventDataService()
                            ).toTypedArray(),
                            with(WsModelMapper) { response.toInitAppRequest() }
                        )
                    }
                    val cache = getIdentityDataService()
                    cache.updateIdentities(*database.requestConfigurationDao().getIdentities().toTypedArray())
                }
                // Runs after the transaction has committed.
                application.pushId?.let { getPushDataService().updatePushId(it) }
                startSync()
            } catch (e: Exception) {
                // A failure while storing or updating caches becomes an init-app error event. If
                // it happened inside the transaction, the writes are rolled back and the earlier
                // INIT_APP record decides the result below.
                getEventDataService().onEvent(
                    Event.newBuilder()
                        .type(dalreraApplicationSettings.context.getString(R.string.init_app_event_type))
                        .key(dalreraApplicationSettings.context.getString(R.string.init_app_event_key))
                        .valueError(3, dalreraApplicationSettings.context.getString(R.string.init_app_event_error))
                        .build()
                )
            }
        } else {
            // Records the failed init so that the last request reflects it
            getSunDatabaseDataServiceImpl().loadDatabase()?.realtimeTagDao()
                ?.insertWsResult(ConfigRequest.Builder(RequestType.INIT_APP, false).build())
        }
        // Runs after either outcome, so a failed init still gets the stored-state check for an app
        // update.
        startSyncCheck()
        val lastRequest = getSunDatabaseDataServiceImpl().loadDatabase()?.realtimeTagDao()
            ?.getLatestWsResult(RequestType.INIT_APP)
        return if (lastRequest != null && lastRequest.success) {
            DataResult.Success(lastRequest.errorCode ?: 0)
        } else {
            DataResult.Failure(Unit)
        }
    }

    /**
     * Marks the open session as resumed now. It then uploads pending tags only when an init has
     * succeeded; in both branches the clock data is cleared first.
     */
    fun start() {
        CoroutineScope(dispatcherIO + NonCancellable).launch {
            // Only the open session is touched; when none is open nothing is updated.
            getSunDatabaseDataServiceImpl().loadDatabase()?.gAdIdDao()?.getOpenSession()?.let {
                it.ts = System.currentTimeMillis()
                getSunDatabaseDataServiceImpl().loadDatabase()?.gAdIdDao()?.updateSessionTimes(it.dbId, it.ts, it.duration)
            }

            if (syncPending()) {
                clearCheckTimeData()
                fetchRealtimeReportUsage()
            } else {
                clearCheckTimeData()
            }
        }
    }

    fun clearCheckTimeData() {
        statusLiveData.postValue(null)
    }

    fun stop() {
        CoroutineScope(dispatcherIO + NonCancellable).launch {
            getSunDatabaseDataServiceImpl().loadDatabase()?.gAdIdDao()?.getOpenSession()?.let {
                // The duration is the time since the session's ts, cut to Int milliseconds: a
                // session stamped at 1000 and stopped at 61000 gets 60000.
                it.duration = (System.currentTimeMillis() - (it.ts ?: 0L)).toInt()
                getSunDatabaseDataServiceImpl().loadDatabase()?.gAdIdDao()?.updateSessionTimes(it.dbId, it.ts, it.duration)
            }

            // Before a successful init only the clock data is cleared, and no tags are sent.
            if (syncPending()) {
                fetchRealtimeReportUsage()
            } else {
                clearCheckTimeData()
            }
        }
    }

    /**
     * Sends the push info with the device info, the app and the identities; forceUpdate comes from
     * updatePushState's poll mode. On success the send is stamped with the device id and with
     * notifyEnabled false, which stores delete action 0.
     */
    suspend fun sendDeviceInfo(forceUpdate: Boolean) = withContext(dispatcherIO + NonCancellable) {
        val device = isIdentified().let { allowed ->
            getDeviceDataService().getDeviceInfo(allowed)
        }

        val now = System.currentTimeMillis()
        // Identities are loaded here whatever the account type, unlike in updateAppInfo.
        val operation = getWsService().sendPushInfo(
            device,
            getOsDataService().os(),
            getApplicationDataService().fetchApplication(),
            getIdentityDataService().loadIdentities(),
            forceUpdate
        )

        if (operation is DataResult.Success) {
            getSunDatabaseDataServiceImpl().loadDatabase()?.apply {
                withTransaction {
                    sendReportState(realtimeTagDao(), now, device.id, notifyEnabled = false)
                }
            }
        } else {
            // On failure, a PUSH_INFO request is stored
            getSunDatabaseDataServiceImpl().loadDatabase()?.realtimeTagDao()
                ?.insertWsResult(ConfigRequest.Builder(RequestType.PUSH_INFO, false).build())
        }
    }

    /**
     * Publishes the configured check-time range and the clock offset of the last configuration
     * fetch, which is localTs minus the parsed server time. For example, a localTs of 1000500 and
     * a server time parsing to 1000000 give 500. With no FETCH_CONF record nothing is posted.
     */
    suspend fun fetchCheckTimeRange() {
        val range = getConfigurationDataService().getConfigValue("checkTimeRange", "1800")
        getSunDatabaseDataServiceImpl().loadDatabase()?.realtimeTagDao()?.getLatestWsResult(RequestType.FETCH_CONF)?.apply {
            try {
                // Posting from this background thread needs postValue, since setValue may only be
                // called on the main thread.
                statusLiveData.postValue(
                    CheckTimeData(
                        range?.toLong(),
                        this.localTs - UtcDateUtils.parseCompactUtc(this.serverTs)
                    )
                )
            } catch (exception: Exception) {
                // An unparsable range is ignored
            }
        }
    }

    /**
     * Serializes fetchRealtimeReportUsage, which start, stop and launchSync can each run at the
     * same time.
     */
    private val mutex = Mutex()


    /**
     * Fetch configuration from web service and store it
     *
     * @return default mode status of the stored request
     */
    private suspend fun fetchConfiguration(): DataResult<Boolean, Unit> {

        // The account check is passed as the flag to both the device and the network service.
        val isDefault = isIdentified()
        val device = getDeviceDataService().fetchDeviceInfo(isDefault)
        val application = getApplicationDataService().loadApplication()
        val wsService = getWsService()
        val os = getOsDataService().os()
        val network = getNetworkDataService().fetchNetwork(isDefault)
        val result = wsService.fetchConfiguration(device, os, application, network)

        // Either outcome leaves a FETCH_CONF record: a failed one here, or the one that saveConfig
        // writes on success.
        if (result !is DataResult.Success) {
            getSunDatabaseDataServiceImpl().loadDatabase()
                ?.realtimeTagDao()?.insertWsResult(ConfigRequest.Builder(RequestType.FETCH_CONF, false).build())
        } else {

            // Result valid, let's store configs
            val data = result.result as FetchConfV2WsModel

            try {

                // Save data
                data.let { confW ->
                    getSunDatabaseDataServiceImpl().loadDatabase()?.let { database ->
                        database.withTransaction {
                            saveConfig(
                                database.identityDao(),
                                database.realtimeTagDao(),
                                WsModelMapper.toPollDefault(
                                    confW.polls,
                                    confW.timestamp
                                ),
                                WsModelMapper.toActionStatus(confW.action),
                                WsModelMapper.collectConfigs(
                                    confW.configurations,
                                    device,
                                    application,
                                    dalreraApplicationSettings.context.resources,
                                    getEventDataService()
                                ).toTypedArray(),
                                with(WsModelMapper) { confW.toFetchConfRequest() }
                            )
                        }

                        // After the transaction commits, the grouped stored configurations are
                        // handed to the remote-config service, so its values match what was just
                        // saved.
                        getRemoteConfigDataServiceImpl().storeWsList(
                            database.identityDao().getConfigurationsGrouped().map { ce -> ce.toConfiguration() }
                        )
                    }
                }

                // Reads the FETCH_CONF record the transaction just wrote, so the clock offset
                // reflects this fetch.
                fetchCheckTimeRange()

            } catch (e: Exception) {
                getEventDataService().onEvent(
                    Event.newBuilder()
                        .type(dalreraApplicationSettings.context.getString(R.string.event_type))
                        .key(dalreraApplicationSettings.context.getString(R.string.event_key))
                        .valueError(3, dalreraApplicationSettings.context.getString(R.string.event_error_value))
                        .build()
                )
            }
        }

        val request = getSunDatabaseDataServiceImpl().loadDatabase()?.realtimeTagDao()?.getLatestWsResult(RequestType.FETCH_CONF)

        // A successful record with no server timestamp yields true, and one with a server
        // timestamp yields false.
        return if (request != null && request.success) {
            // Request is valid, return default mode status
            DataResult.Success(request.serverTs == null)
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
        // The first call builds the repository, and later calls return the same instance.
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
        // The old response and action status are deleted first, so only the new ones remain; when
        // action is null, no action status is left. Configurations are inserted without a prior
        // delete.
        identityDao.deleteResponse()
        identityDao.deleteAppStatus()
        identityDao.saveResponse(initResponse)
        action?.let {
            identityDao.saveAppStatus(it)
        }
        identityDao.insertConfigurations(configs)
        configResultDao.insertWsResult(request)
    }

    /**
     * Get settings at startup containing request configurations
     *
     * @return request configuration
     */
    private suspend fun getStoredSettings(): RequestConfiguration {
        // Without a stored row or a database a fresh RequestConfiguration is returned; it is
        // stored only when a caller inserts it.
        return getSunDatabaseDataServiceImpl().loadDatabase()?.realtimeTagDao()?.getRequestConfig()
            ?: RequestConfiguration()
    }

    companion object {
        private val logger = LoggerFactory.getLogger(AppInitializer::class.java)

        // Drops every query parameter of the URL except "sun_source".
        fun String?.cleanUrl(): String? = this?.let { url ->
            url.takeIf { it.isNotEmpty() }
                ?.toHttpUrlOrNull()
                ?.let { httpUrl ->
                    val urlBuilder = httpUrl.newBuilder().query(null)
                    // Example: a URL whose query is "a=1&sun_source=mail" comes out with only
                    // "sun_source=mail", and one without sun_source loses its whole query. Null or
                    // empty input gives null.
                    httpUrl.queryParameter("sun_source")?.let {
                        urlBuilder.addQueryParameter("sun_source", it)
                    }

                    urlBuilder.build().toString()
                }
        }
    }
}
