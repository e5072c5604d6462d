/*
 * Takes analytics call results and raw events, trims them, and sends every session command through
 * one channel that a single coroutine reads, so session starts, session closes and event storage
 * are handled one after another. Each event must pass an ignore list, a global enable flag and, if
 * it is an explicit report, an enable-types list. It is then enriched with live user data, stored
 * custom data and optional group prefixes, and saved as a realtime tag in the open session, which
 * is replaced when it has expired. Events flagged for it start a realtime upload guarded by a
 * mutex. Later uploads go through WorkManager unique work under one name, and a pending marker
 * re-enqueues an upload requested while one was running.
 */
package com.dalrera.android.services.core.dataservice.impl

import analytics.AnalyticsCall
import analytics.AnalyticsEvent
import androidx.room.withTransaction
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkManager
import poll.repository.EventTracker
import com.dalrera.android.services.common.api.data.DataError
import com.dalrera.android.services.common.api.data.DataResult
import com.dalrera.android.services.common.api.data.Event
import com.dalrera.android.services.core.worker.EventUploadWorker
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.dalrera.android.services.core.dataservice.ApplicationDataService
import platform.NetworkService
import platform.OsService
import app.identity.db.TagDao
import app.initstatus.model.CustomDataEntity
import app.initstatus.model.CustomDataType
import app.initstatus.model.RealtimeTagEntity
import app.initstatus.model.SessionEntity
import errors.UploadError
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import app.init.ServicesCallback
import app.init.ServicesInitializer
import app.config5.AppConfig
import app.core.UtcDateUtils
import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import org.slf4j.LoggerFactory

/**
 * Every dependency is a lambda called at each use, so the database, configuration and platform
 * services are looked up when needed rather than fixed at construction.
 */
class EventDataServiceImpl(
    private val applicationSettings: AppConfig,
    private val servicesCallback: ServicesCallback,
    private val sunDatabaseProvider: () -> SunDatabaseProvider,
    private val sunDataProvider: () -> AppInitializer,
    private val osDataProvider: () -> OsService,
    private val applicationDataProvider: () -> ApplicationDataService,
    private val networkDataProvider: () -> NetworkService,
    private val configurationProvider: () -> PollDataServiceImpl,
    private val dispatcherIO: CoroutineContext = Dispatchers.IO
) : EventTracker {

    companion object {
        private val LOG = LoggerFactory.getLogger(EventDataServiceImpl::class.java)
    }

    /**
     * Commands carried through the channel. Start and event commands hold the time of the public
     * call, so the consumer stores the moment the caller acted, not the moment the command was
     * processed.
     */
    sealed class SessionCommand {
        data object CloseSessionData : SessionCommand()
        data class StartSessionData(val isForeground: Boolean, val timestamp: Long) :
            SessionCommand()

        data class EventData(val event: Event, val timestamp: Long) : SessionCommand()
    }

    /**
     * A rendezvous channel buffers nothing. Each send suspends until the consumer loop in init
     * takes the command, so launched senders wait while an earlier command is still being handled.
     */
    private val eventChannel =
        kotlinx.coroutines.channels.Channel<SessionCommand>(kotlinx.coroutines.channels.Channel.RENDEZVOUS)

    /**
     * This single-thread context only runs the small coroutines that send commands from
     * startSession, closeSession and onEvent. The database work itself runs in the consumer on
     * dispatcherIO.
     */
    @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
    private val databaseScope = kotlinx.coroutines.newSingleThreadContext("DatabaseDispatcher")
    // Mutex to enforce single execution of tag upload synchronized block
    private val syncMutex = kotlinx.coroutines.sync.Mutex()

    // Actions waiting for a realtime upload
    private val pendingActions: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf<String>())


    /**
     * This is the only consumer of eventChannel. consumeEach runs each handler to completion
     * before taking the next command, which keeps session rotation and tag counting in order.
     */
    init {
        CoroutineScope(dispatcherIO + NonCancellable).launch {
            eventChannel.consumeEach { command ->
                when (command) {
                    is SessionCommand.StartSessionData -> {
                        recordSessionStart(command.isForeground, command.timestamp)
                    }

                    is SessionCommand.CloseSessionData -> {
                        closeStaleSessions()
                    }

                    is SessionCommand.EventData -> {
                        handleEvent(command.event, command.timestamp)
                    }
                }
            }
        }
    }



    /**
     * Returns null when no database is available. The returned entity gets its dbId from the
     * insert, and later tags use that id to build their session id. The type strings "foreground"
     * and "background" are compared elsewhere.
     */
    private suspend fun createSession(timestamp: Long, isForeground: Boolean): SessionEntity? {
        val database = sunDatabaseProvider.invoke().loadDatabase() ?: return null

        val session = SessionEntity()
        session.ts = timestamp
        session.type = if (isForeground) "foreground" else "background"
        session.application = applicationDataProvider.invoke().buildApplication()

        session.dbId = database.gAdIdDao().insertSession(session)
        return session
    }

    /**
     * The config value can only switch reporting off. toBooleanStrictOrNull accepts exactly "true"
     * or "false", so "false" disables reporting, while "true", "FALSE", a missing value or garbage
     * all leave the decision to servicesCallback.
     */
    private suspend fun isSunTagReportEnabled(): Boolean = withContext(dispatcherIO + NonCancellable) {
        val override = configurationProvider().getConfigValue("enableSunTagReport")?.toBooleanStrictOrNull()
        if (override == false) return@withContext false

        servicesCallback.isSunTagReportEnabled()
    }

    /**
     * A missing session is never expired, and nothing else gets past 200 stored tags. Otherwise
     * the session expires once its age exceeds the configured limit, which defaults to 3600000 ms
     * for foreground and 86400000 ms for background. For example, a foreground session with ts
     * 1000 checked at 3601001 has an age of 3600001, which is over the limit. An unparsable limit
     * or a missing start ts counts as not expired.
     */
    private suspend fun isSessionExpired(session: SessionEntity?, timestamp: Long): Boolean {
        if (session == null) return false
        if (session.rtTagsCount >= 200) return true

        val maxTimeConfig = if ("foreground" == session.type) {
            configurationProvider().getConfigValue("sun_session_max_time_fg_ms", "3600000")
        } else {
            configurationProvider().getConfigValue("sun_session_max_time_bg_ms", "86400000")
        }

        if (maxTimeConfig != null) {
            try {
                val maxTime = maxTimeConfig.toLong()
                val startTs = session.ts ?: return false
                if (timestamp - startTs > maxTime) {
                    return true
                }
            } catch (e: Exception) {
                // ignore
            }
        }
        return false
    }

    /**
     * The config is a JSON array of strings and matches either the event key or its type. A
     * missing config or bad JSON means verbose values are left out.
     */
    private suspend fun isVerboseKvAllowed(event: Event): Boolean {
        val config = configurationProvider().getConfigValue("sun_session_include_verbose_kv") ?: return false
        try {
            val allowed: List<String>? =
                GsonBuilder().create().fromJson(config, object : TypeToken<List<String>>() {}.type)
            return allowed != null && (allowed.contains(event.key) || allowed.contains(event.type))
        } catch (e: Exception) {
            return false
        }
    }

    /**
     * The new count is the in-memory count plus one. This stays correct because
     * storeEventInSession reads the open session again from the DAO for every event.
     */
    private suspend fun storeSessionEvent(dao: TagDao, event: Event, timestamp: Long, currentSession: SessionEntity) {
        insertRealtimeTag(dao, event, timestamp, currentSession)
        val nextOrder = currentSession.rtTagsCount + 1
        dao.updateSessionTagCount(currentSession.dbId, nextOrder)
    }

    /**
     * The session id joins the package name, the session start ts and the row id, for example
     * "pkg-1000-5". identity, line and order fall back to kvStore entries of the same name. The
     * duration uses the explicit value first, then the anonymous "rt_ms" value parsed with toInt,
     * then -1. A non-numeric "rt_ms" throws, and enrichEvent catches it.
     */
    private suspend fun insertRealtimeTag(dao: TagDao, event: Event, timestamp: Long, currentSession: SessionEntity) {
        val realtimeTag = RealtimeTagEntity()
        realtimeTag.sessionId = "${applicationSettings.context.packageName}-${currentSession.ts}-${currentSession.dbId}"
        realtimeTag.sessionType = currentSession.type
        realtimeTag.ts = UtcDateUtils.formatIsoUtc(timestamp)
        realtimeTag.type = event.type
        realtimeTag.key = event.key
        realtimeTag.value = event.value
        realtimeTag.identity = event.identity ?: event.kvStore["identity"]
        realtimeTag.line = event.line ?: event.kvStore["line"]
        realtimeTag.order = event.order ?: event.kvStore["order"]

        realtimeTag.durationInMs = event.durationInMs
            ?: event.anonymousKvStore["rt_ms"]?.toInt()
            ?: -1

        // The merge order sets which value wins for a shared key: anonymous values first, then
        // identified-only values, then verbose values. When verbose values are not allowed, only
        // their count is kept. For example, three verbose entries store "missingVerboseKeys" =
        // "3".
        val eventKv = hashMapOf<String, String>()
        eventKv.putAll(event.anonymousKvStore)
        if (servicesCallback.getAccountType() == ServicesInitializer.AccountType.IDENTIFIED) {
            eventKv.putAll(event.kvStore)
        }
        if (isVerboseKvAllowed(event)) {
            eventKv.putAll(event.verboseKvStore)
        } else if (event.verboseKvStore.isNotEmpty()) {
            eventKv["missingVerboseKeys"] = event.verboseKvStore.keys.size.toString()
        }
        realtimeTag.kvStore = eventKv

        // The OS, app version and network are read again for each tag, so each tag records the
        // state at the time it was stored.
        realtimeTag.osVersionName = osDataProvider.invoke().os().versionName
        realtimeTag.appVersionName = applicationDataProvider.invoke().buildApplication().versionName
        realtimeTag.network = networkDataProvider.invoke().fetchNetwork(true)

        dao.insertTag(realtimeTag)
    }

    // Closes the existing sessions and opens a new one
    private suspend fun ensureSession(dao: TagDao, foreground: Boolean, timestamp: Long): SessionEntity? {
        // Closing means deleting every session row. The callers run this inside a transaction, so
        // the delete and the insert of the new session go together.
        dao.deleteAllSessions()
        return createSession(timestamp, foreground)
    }

    // Returns whether the current session had expired
    private suspend fun storeEventInSession(dao: TagDao, event: Event, timestamp: Long): Boolean {
        // There are three cases. With no open session, a new background session is created. With
        // an expired session, a new one keeps the old type through recordSessionStart. With a live
        // session, it is reused. If recordSessionStart fails it returns null, and the event is not
        // stored.
        var session = dao.getOpenSession()
        val expired = isSessionExpired(session, timestamp)
        val current = session
        if (current != null) {
            if (expired) {
                session = recordSessionStart("foreground" == current.type, timestamp)
            }
        } else {
            session = createSession(timestamp, false)
        }
        session?.let { storeSessionEvent(dao, event, timestamp, it) }
        return expired
    }

    /**
     * Build the [Event.Builder] for a given [AnalyticsEvent]
     */
    private fun buildEvent(report: AnalyticsEvent): Event.Builder {
        // No key is set here. sendReport adds keyWs(0) and reportError adds keyWs(1), so the key
        // tells successful calls from failed ones.
        return Event.newBuilder()
            .typeWs(report.type)
            .kvStore(report.kvStore)
            .anonymousKvStore(report.anonymousKvStore)
            .verboseKvStore(report.verboseKvStore)
            .setDurationInMs(report.durationInMs.toInt())
    }

    /**
     * Runs ensureSession in one transaction and returns the new session. It returns null when the
     * database is missing or any exception is thrown.
     */
    suspend fun recordSessionStart(isForeground: Boolean, timestamp: Long): SessionEntity? {
        var result: SessionEntity? = null
        try {
            val database = sunDatabaseProvider.invoke().loadDatabase()
            if (database != null) {
                database.withTransaction {
                    result = ensureSession(database.gAdIdDao(), isForeground, timestamp)
                }
            }
        } catch (e: Exception) {
            // errors are ignored, no session is returned
        }
        return result
    }

    /**
     * After this delete, the next stored event finds no open session, so storeEventInSession
     * starts a background session.
     */
    suspend fun closeStaleSessions() {
        val database =
            sunDatabaseProvider.invoke().loadDatabase() ?: return

        try {
            database.withTransaction {
                database.gAdIdDao().deleteAllSessions()
            }
        } catch (ex: Exception) {
            // errors are ignored
        }
    }

    /**
     * Both the ignore filter and the enable flag must pass before the enable-types filter runs.
     * The ignore filter is evaluated first, even when reporting is disabled.
     */
    suspend fun handleEvent(event: Event, timestamp: Long) {

        // 1. Ignore filtering
        val notIgnored = passesIgnoreFilter(event)

        val enabled = isSunTagReportEnabled()
        if (!enabled || !notIgnored) return

        // 2. Enable filtering
        if (passesEnableTypesFilter(event)) {
            // 3. Enrichment and storage
            enrichEvent(event, timestamp)
        }
    }

    private suspend fun enrichEvent(event: Event, timestamp: Long) {

        // Only fresh events (created since less than 30 days) are processed
        if (System.currentTimeMillis() - timestamp > 2592000000L) return

        // The live data, install referrer and custom data below are written into the incoming
        // event's own kvStore. currentEvent is only replaced by a new object when prefixes are
        // applied.
        var currentEvent = event
        try {
            // Reports view and reports user action are displayed in app inspector. It's important to display informations about the live user
            if (currentEvent.isTypeView || currentEvent.isTypeUserAction) {
                // Each value is copied only when it is non-null and non-empty, and it overwrites
                // any existing kvStore entry with the same key.
                val kvData = configurationProvider().getKvData()
                kvData.idAsc?.apply { if (isNotEmpty()) currentEvent.kvStore["idAsc"] = this }
                kvData.line?.apply { if (isNotEmpty()) currentEvent.kvStore["line"] = this }
                kvData.order?.apply { if (isNotEmpty()) currentEvent.kvStore["order"] = this }
                kvData.siebelId?.apply { if (isNotEmpty()) currentEvent.kvStore["siebelId"] = this }
                kvData.procableId?.apply { if (isNotEmpty()) currentEvent.kvStore["procableId"] = this }
                kvData.msisdn?.apply { if (isNotEmpty()) currentEvent.kvStore["msisdn"] = this }
                kvData.ottId?.apply { if (isNotEmpty()) currentEvent.kvStore["ottId"] = this }
                kvData.omtId?.apply { if (isNotEmpty()) currentEvent.kvStore["omtId"] = this }
            }

            // The referrer is added only when the event asks for it and the callback enables it. A
            // null referrer adds nothing.
            if (currentEvent.installReferrerInKv && servicesCallback.isInstallReferrerEnabled()) {
                servicesCallback.getInstallReferrer()?.let { installReferrer ->
                    currentEvent.kvStore[
                        "install_ref_source"
                    ] = installReferrer.source
                    currentEvent.kvStore[
                        "install_ref_detail"
                    ] = installReferrer.detail.toString()
                }
            }

            // String and double custom data are both copied as their stored string value. If a key
            // appears more than once, the later row wins.
            val database = sunDatabaseProvider.invoke().loadDatabase()

            if (database != null) {
                database.configurationDao().getByType(CustomDataType.CUSTOM_DATA_STRING)
                    .forEach { customData ->
                        addStringKv(currentEvent.kvStore, customData)
                    }

                database.configurationDao().getByType(CustomDataType.CUSTOM_DATA_DOUBLE)
                    .forEach { customData ->
                        addDoubleKv(currentEvent.kvStore, customData)
                    }
            }

            // takeIf turns an empty configuration into null, so no prefix is applied. Because the
            // call is a plain let, the event is rebuilt even then, with unchanged fields. For
            // example, configuration "g1" with type prefixing turns type "view" into "g1_view".
            if (currentEvent.prefixTypeWithGroupConfigurationStat || currentEvent.prefixKeyWithGroupConfigurationStat || currentEvent.prefixValueWithGroupConfigurationStat) {
                configurationProvider().fetchConfiguration()?.takeIf { it.isNotEmpty() }
                    .let { groupConfigurationStat ->

                        val type: String = if (currentEvent.prefixTypeWithGroupConfigurationStat && groupConfigurationStat != null) groupConfigurationStat + "_" + currentEvent.type else currentEvent.type
                        val key: String = if (currentEvent.prefixKeyWithGroupConfigurationStat && groupConfigurationStat != null) groupConfigurationStat + "_" + currentEvent.key else currentEvent.key
                        val value: String? = if (currentEvent.prefixValueWithGroupConfigurationStat && groupConfigurationStat != null) groupConfigurationStat + "_" + currentEvent.value else currentEvent.value
                        currentEvent = Event.createEvent(
                            type,
                            key,
                            value,
                            currentEvent.kvStore,
                            currentEvent.anonymousKvStore,
                            currentEvent.verboseKvStore,
                            currentEvent.identity,
                            currentEvent.line,
                            currentEvent.order,
                            currentEvent.durationInMs,
                            currentEvent.isExplicitReport,
                            currentEvent.triggerRealtimeTagsUpload,
                            currentEvent.installReferrerInKv,
                            currentEvent.prefixTypeWithGroupConfigurationStat,
                            currentEvent.prefixKeyWithGroupConfigurationStat,
                            currentEvent.prefixValueWithGroupConfigurationStat
                        )
                    }
            }

            // Session lookup, possible rotation, tag insert and count update all commit together
            // in this transaction.
            if (database != null) {
                database.withTransaction {
                    storeEventInSession(database.gAdIdDao(), currentEvent, timestamp)
                }
            }
        } catch (e: Exception) {
            // the event is not stored, the upload trigger below still applies
        }

        // The upload runs on its own coroutine so the consumer loop is not held up. When the mutex
        // is already held, this request is dropped and no pending marker is added.
        if (currentEvent.triggerRealtimeTagsUpload) {
            CoroutineScope(dispatcherIO + NonCancellable).launch {
                if (!isSyncLocked()) {
                    uploadRealtimeSynchronized()
                }
            }
        }
    }

    /**
     * Without a config every event passes. A JSON list drops events whose key or type it contains,
     * and a parse error lets the event through.
     */
    private suspend fun passesIgnoreFilter(event: Event): Boolean {
        val config = configurationProvider().getConfigValue("sun_session_ignore_keys") ?: return true
        try {
            val ignored: List<String>? =
                GsonBuilder().create().fromJson(config, object : TypeToken<List<String>>() {}.type)
            if (ignored != null && (ignored.contains(event.key) || ignored.contains(event.type))) {
                return false
            }
        } catch (e: Exception) {
            // ignore parsing error
        }
        return true
    }

    /**
     * Events that are not explicit reports always pass. Explicit reports need the JSON list to
     * name their type or key, and a missing or unparsable list blocks them.
     */
    private suspend fun passesEnableTypesFilter(event: Event): Boolean {
        if (!event.isExplicitReport) return true
        val config = configurationProvider().getConfigValue("sun_session_enable_types") ?: return false
        try {
            val enabled: List<String>? =
                GsonBuilder().create().fromJson(config, object : TypeToken<List<String>>() {}.type)
            return enabled != null && (enabled.contains(event.type) || enabled.contains(event.key))
        } catch (e: Exception) {
            return false
        }
    }

    private fun addStringKv(eventKv: MutableMap<String, String>, customData: CustomDataEntity) {
        eventKv[customData.key] = customData.value
    }

    private fun addDoubleKv(eventKv: MutableMap<String, String>, customData: CustomDataEntity) {
        eventKv[customData.key] = customData.value
    }


    /**
     * Reports the mutex state only at the moment of the call.
     */
    fun isSyncLocked(): Boolean {
        return syncMutex.isLocked
    }

    suspend fun uploadRealtimeSynchronized(action: String? = null) {
        // First the pending marker is cleared, then the realtime usage is fetched. After a
        // success, a worker is enqueued if tags are still pending. After a retryable UploadError,
        // it is enqueued for a retry. Finally, a marker added while this run was in progress
        // causes one more enqueue. The REPLACE policy is used only when action equals the realtime
        // work name.
        withContext(dispatcherIO + NonCancellable) {
            // Only one upload runs at a time
            syncMutex.withLock {
                // Remove previous pending upload
                pendingActions.remove("com.dalrera.android.services.core.upload.realtime")
                when (val result = sunDataProvider.invoke().fetchRealtimeReportUsage()) {
                    is DataResult.Success -> {
                        if (sunDataProvider.invoke().getPendingCount() > 0) {
                            // Enqueue the upload job for the remaining tags
                            enqueueRealtimeUpload(action == "com.dalrera.android.services.core.upload.realtime")
                        }
                    }

                    is DataResult.Failure -> {
                        val error = result.error
                        if (error is DataError.AppError<*> && error.appError is UploadError.Retryable) {
                            enqueueRealtimeUpload(action == "com.dalrera.android.services.core.upload.realtime")
                        }
                    }
                }
                uploadRealtimeIfPending(action)
            }
        }
    }

    private fun uploadRealtimeIfPending(action: String?) {
        if (pendingActions.contains("com.dalrera.android.services.core.upload.realtime")) {
            enqueueRealtimeUpload(action == "com.dalrera.android.services.core.upload.realtime")
        }
    }

    /**
     * With REPLACE, a job already queued under the name is cancelled and replaced. With KEEP, an
     * existing job stays and this request is dropped. runBlocking blocks the calling thread while
     * the throttle delay is read. The pending marker is cleared because a job now exists.
     */
    fun enqueueRealtimeUpload(useLaunchDelay: Boolean) {
        val policy = if (useLaunchDelay) ExistingWorkPolicy.REPLACE else ExistingWorkPolicy.KEEP
        val delay = kotlinx.coroutines.runBlocking { sunDataProvider.invoke().getThrottleDelayMillis() }

        // Remove previous pending upload
        pendingActions.remove("com.dalrera.android.services.core.upload.realtime")
        WorkManager.getInstance(applicationSettings.context)
            .enqueueUniqueWork(
                "com.dalrera.android.services.core.upload.realtime",
                policy,
                EventUploadWorker.createRequest("com.dalrera.android.services.core.upload.realtime", delay)
            )
    }

    /**
     * Each action string is stored at most once. uploadRealtimeSynchronized and
     * enqueueRealtimeUpload clear the realtime name again.
     */
    fun addPendingAction(action: String) {
        synchronized(pendingActions) {
            if (!pendingActions.contains(action)) {
                pendingActions.add(action)
            }
        }

    }

    fun startSession(isForeground: Boolean) {
        // The timestamp is taken before launching, so the send can wait on the rendezvous channel
        // without changing the recorded start time.
        val timestamp = System.currentTimeMillis()
        CoroutineScope(databaseScope + NonCancellable).launch {
            eventChannel.send(SessionCommand.StartSessionData(isForeground, timestamp))
        }
    }

    fun closeSession() {
        // The close command is queued behind any commands already waiting, so it deletes sessions
        // only after those have been handled.
        CoroutineScope(databaseScope + NonCancellable).launch {
            eventChannel.send(SessionCommand.CloseSessionData)
        }
    }

    /**
     * Report performing an Analytics Call which has failed
     */
    fun reportError(report: AnalyticsEvent, dataError: DataError<*>?) {

        // The imported CancellationException is, on the JVM, also the type kotlinx coroutines use
        // for cancellation, so cancelled calls produce no error event.
        val throwable = dataError?.exception
        if (throwable is CancellationException) {
            // Ignore cancellation
            return
        }

        // Cas particulier : exception de réseaux
        if (throwable is UnknownHostException
            || throwable is SocketTimeoutException
            || throwable is ConnectException
            || throwable is NoRouteToHostException) {

            // Build an event reporting the error
            onEvent(
                Event.newBuilder()
                    .typeError()
                    .key(
                        Event.Builder.formatValue(
                            Event.Builder.formatError(
                                1
                            ), dataError!!.exception
                        ) ?: ""
                    )
                    .value(Event.Builder.formatWsType(report.type))
                    .kvStore(report.kvStore)
                    .anonymousKvStore(report.anonymousKvStore)
                    .verboseKvStore(report.verboseKvStore)
                    .addToKvStore(dataError.exception)
                    .setDurationInMs(report.durationInMs.toInt())
                    .build()
            )
        } else {
            // Build an event reporting the error
            val builder: Event.Builder = buildEvent(report)
                .keyWs(1)
            if (dataError != null) {
                AnalyticsCall.addErrorDetails(builder, dataError, report)
            }
            onEvent(
                builder.build()
            )
        }
    }

    private fun sendReport(report: AnalyticsEvent) {
        // Successful calls are tagged with keyWs(0), the counterpart of the failure key 1 in
        // reportError.
        onEvent(
            buildEvent(report).keyWs(0).build()
        )
    }

    /**
     * The as? cast gives null for any error that is not a DataError, and the failure is then
     * reported without details.
     */
    override fun onReportResult(report: AnalyticsEvent, dataResult: DataResult<*, *>) {
        when (dataResult) {
            is DataResult.Success -> {
                sendReport(report)
            }
            is DataResult.Failure -> reportError(report, dataResult.error as? DataError<*>)
        }
    }

    override fun onEvent(event: Event) {

        // Type and key are cut to 100 characters. The value is cut to 100, or to 5000 for
        // "polls_nps", and an empty value becomes null. For example, a 150-character value on a
        // "view" event keeps its first 100 characters.
        val type = Event.createEvent(
            event.type.take(100),
            event.key.take(100),
            (if (event.value.isNullOrEmpty()) null else event.value)?.take(
                if (event.type == "polls_nps") 5000 else 100
            ),
            event.kvStore,
            event.anonymousKvStore,
            event.verboseKvStore,
            event.identity,
            event.line,
            event.order,
            event.durationInMs,
            event.isExplicitReport,
            event.triggerRealtimeTagsUpload,
            event.installReferrerInKv,
            event.prefixTypeWithGroupConfigurationStat,
            event.prefixKeyWithGroupConfigurationStat,
            event.prefixValueWithGroupConfigurationStat
        )

        // The time is captured here, before the rendezvous send can suspend, and handleEvent later
        // compares it with the 30-day limit.
        val timestamp = System.currentTimeMillis()
        CoroutineScope(databaseScope + NonCancellable).launch {
            eventChannel.send(SessionCommand.EventData(type, timestamp))
        }
    }
}
