/*
 * Keeps one push record per connector in a local database and publishes it. The connector is "hms"
 * or "firebase", chosen once from the settings. Writers each start their own IO coroutine, and
 * savePushId, refreshToken and updatePushId serialize on a shared mutex. Each does a
 * read-modify-write of the record and swallows any exception. Readers and observers fall back to
 * an empty token when the database, its store or the row is missing. A write that changes the
 * token, or the notification flag, disposes the pending job; token changes also report an add,
 * update or remove event.
 */
package com.dalrera.android.services.core.dataservice.impl

import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import com.dalrera.android.services.common.api.data.Event
import com.dalrera.android.services.common.api.data.PushConfiguration
import app.config5.AppConfig
import app.identity.db.IdentityStore
import callback.CancellableHandle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.initstatus.model.PushToken
import push.PushProvider
import poll.repository.EventTracker
import poll.repository.PushService
import com.welvelia.android.redmoncompte.R

/**
 * Implementation of [PushService].
 * One [PushService] is responsible for one type of push only (HMS or Firebase).
 *
 * @param dalreraApplicationSettings application settings See [AppConfig]
 * @param getSunDatabaseDataServiceImpl database provider see [SunDatabaseProvider]
 * @param getEventDataService a [EventTracker]
 *
 */
open class PushDataServiceImpl(
    private val dalreraApplicationSettings: AppConfig,
    private val getSunDatabaseDataServiceImpl: () -> SunDatabaseProvider,
    private val getEventDataService: () -> EventTracker
) : PushService {

    companion object {
        private val LOG = org.slf4j.LoggerFactory.getLogger(PushDataServiceImpl::class.java)
    }

    private val pushServiceName: String

    init {
        // Fixed at construction and used as the connector key by every method except refreshToken,
        // which takes its key from the token type it is given.
        pushServiceName = if (dalreraApplicationSettings.xmsInjector.pushSettings().isHms()) {
            "hms"
        } else {
            "firebase"
        }
    }

    /**
     * Pending job, cancelled whenever the stored push data changes
     */
    var pendingJob: CancellableHandle? = null

    /**
     * Reserve access to PushToken record in database
     */
    private val mutex = Mutex()

    /**
     * LiveData view of tokenFlow, so it has the same fallback and re-subscription rules.
     */
    override fun tokenLiveData(): LiveData<PushConfiguration> {
        return tokenFlow().asLiveData()
    }

    override fun savePushId(pushId: String) {
        // The call returns before the write happens. A null database skips the write silently, and
        // the mutex keeps it from interleaving with the other token writes.
        CoroutineScope(Dispatchers.IO).launch {
            mutex.withLock {
                getSunDatabaseDataServiceImpl().loadDatabase()?.let { database ->
                    try {
                        store(database.requestConfigurationDao(), pushId)
                    } catch (exception: Exception) {
                        // Failures are ignored
                    }
                }
            }
        }
    }

    /**
     * Reads without the mutex. Each missing level (database, store, row) yields an empty token for
     * this instance's connector instead of null.
     */
    override suspend fun getConfiguration(): PushConfiguration {
        val db = getSunDatabaseDataServiceImpl().loadDatabase()
        if (db == null) {
            return createEmptyToken(pushServiceName).toVo()
        }
        val store = db.requestConfigurationDao()
        if (store == null) {
            return createEmptyToken(pushServiceName).toVo()
        }
        return store.fetchPushConfiguration(pushServiceName)
            ?: createEmptyToken(pushServiceName).toVo()
    }

    override fun refreshToken(tokenType: PushProvider, token: String) {
        // A refresh for the other provider writes that provider's row, which tokenFlow on this
        // instance never observes because it is keyed by pushServiceName.
        val connectorIdentifier =
            if (tokenType == PushProvider.HMS) "hms" else "firebase"

        CoroutineScope(Dispatchers.IO).launch {
            mutex.withLock {
                getSunDatabaseDataServiceImpl().loadDatabase()?.let { database ->
                    try {
                        store(database.requestConfigurationDao(), token, connectorIdentifier)
                    } catch (exception: Exception) {
                        // Failures are ignored
                    }
                }
            }
        }
    }

    /**
     * Clears the stored push id only when it still equals pushId, so an id that has since been
     * replaced is left intact.
     */
    fun updatePushId(pushId: String) {
        CoroutineScope(Dispatchers.IO).launch {
            mutex.withLock {
                getSunDatabaseDataServiceImpl().loadDatabase()?.let { database ->
                    try {
                        clear(database.requestConfigurationDao(), pushId)
                    } catch (exception: Exception) {
                        // Failures are ignored
                    }
                }
            }
        }
    }

    fun tokenFlow(): Flow<PushConfiguration> {
        // transformLatest cancels the previous row observation each time the database emits. A
        // null database or store gives an empty flow, which ends at once, so nothing is emitted
        // until the next database value. A missing row maps to an empty token.
        return getSunDatabaseDataServiceImpl().observeDatabase().transformLatest { db ->
            db?.requestConfigurationDao()?.observePushConfiguration(pushServiceName)?.map { it ?: createEmptyToken(pushServiceName).toVo() }
                ?.let { emitAll(it) }
                ?: emitAll(emptyFlow())
        }
    }

    /**
     * Unlike getConfiguration, this returns the full record, including the push id and upload
     * timestamp.
     */
    suspend fun getStoredToken(): PushToken {
        return loadToken(pushServiceName)
    }

    private fun createEmptyToken(connectorIdentifier: String): PushToken {
        return PushToken(connectorIdentifier).let { token ->
            token.clientToken = null
            token.id = null
            // The flag is read from the system each time an empty token is built, so empty results
            // reflect the current setting.
            token.systemNotificationEnabled = NotificationManagerCompat.from(dalreraApplicationSettings.context).areNotificationsEnabled()
            token
        }
    }

    /**
     * Check system notification settings and apply the changes if its different.
     */
    fun syncNotificationsEnabled() {
        CoroutineScope(Dispatchers.IO).launch {
            val notificationsEnabled = NotificationManagerCompat.from(dalreraApplicationSettings.context).areNotificationsEnabled()
            // With no database the sync is dropped; it is not retried later.
            val database = getSunDatabaseDataServiceImpl().loadDatabase() ?: return@launch

            try {
                database.runInTransaction {
                    // runInTransaction takes a blocking block, so runBlocking bridges it to the
                    // suspending store call, which blocks this IO thread until that call finishes.
                    runBlocking {
                        updateNotificationsEnabled(database.requestConfigurationDao(), notificationsEnabled)
                    }
                }
            } catch (exception: Exception) {
                // Failures are ignored
            }
        }
    }

    /**
     * The push id and upload timestamp are not carried over.
     */
    private fun PushToken.toVo(): PushConfiguration = PushConfiguration().also {
        it.clientToken = clientToken
        it.connectorIdentifier = connector
        it.systemNotificationEnabled = systemNotificationEnabled
    }

    /**
     * Stored token of the given connector, or an empty one when there is none.
     */
    private suspend fun loadToken(connectorIdentifier: String): PushToken {
        val database = getSunDatabaseDataServiceImpl().loadDatabase() ?: return createEmptyToken(connectorIdentifier)
        val store = database.requestConfigurationDao() ?: return createEmptyToken(connectorIdentifier)
        // A missing row yields a fresh empty token, so callers that insert it create the row.
        return store.getPushConfiguration(connectorIdentifier) ?: createEmptyToken(connectorIdentifier)
    }

    private suspend fun store(store: IdentityStore, pushId: String) {
        // Keeps the stored client token and timestamp and replaces only the id.
        val token = loadToken(pushServiceName)
        token.id = pushId
        store.insertPushConfiguration(token)
    }

    private suspend fun clear(store: IdentityStore, pushId: String) {
        val token = loadToken(pushServiceName)
        // Example: stored id "a", call with "b" returns without writing; call with "a" writes the
        // record with a null id.
        if (pushId != token.id) {
            return
        }
        token.id = null
        store.insertPushConfiguration(token)
    }

    private suspend fun store(store: IdentityStore, token: String, connectorIdentifier: String) {
        loadToken(connectorIdentifier).let { previous ->
            // Nothing to do when the token is unchanged and was updated less than 30 days ago
            val shouldUpdate = token != previous.clientToken || System.currentTimeMillis() - previous.uploadTimestamp > 2592000000L
            if (!shouldUpdate) {
                return
            }
            if (token != previous.clientToken) {
                // An empty new token reports a remove. A null or empty previous token reports an
                // add. Otherwise an update is reported, except when the previous token is only
                // whitespace, which matches no branch and sends no event.
                val eventMessage = if (token.isEmpty()) {
                    dalreraApplicationSettings.context.getString(R.string.sunmessagescompatibility_event_message_push_token_remove)
                } else if (previous.clientToken.isNullOrEmpty()) {
                    dalreraApplicationSettings.context.getString(R.string.sunmessagescompatibility_event_message_push_token_add)
                } else if (token.isNotEmpty() && !previous.clientToken.isNullOrBlank()) {
                    dalreraApplicationSettings.context.getString(R.string.sunmessagescompatibility_event_message_push_token_update)
                } else {
                    null
                }
                if (eventMessage != null) {
                    getEventDataService().onEvent(
                        Event.newBuilder()
                            .type(dalreraApplicationSettings.context.getString(R.string.sunmessagescompatibility_event_type_push))
                            .key(dalreraApplicationSettings.context.getString(R.string.sunmessagescompatibility_event_key_push))
                            .value(eventMessage)
                            .build()
                    )
                }
            }
            // The loaded record, or a fresh empty one, is written back with the new token. This
            // refreshes the timestamp that the 30-day check reads.
            previous.apply {
                this.clientToken = token
                this.uploadTimestamp = System.currentTimeMillis()
                store.insertPushConfiguration(this)
            }
        }
        // Cancel any pending job
        pendingJob?.dispose()
    }

    private suspend fun updateNotificationsEnabled(store: IdentityStore, notificationsEnabled: Boolean) {
        // The result counts edited rows. Zero means the stored flag already matched, so the
        // timestamp and pending job are left alone.
        val wasEdited = store.setSystemNotificationEnabled(notificationsEnabled)
        // No edit cancel
        if (wasEdited <= 0) {
            return
        }
        // Update token last edition
        store.setUploadTimestamp(pushServiceName, System.currentTimeMillis())
        // Cancel any pending job
        pendingJob?.dispose()
    }
}
