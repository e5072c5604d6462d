/*
 * Keeps Identity records in a Room database obtained from databaseProvider and runs all of its
 * work on dispatcher, which defaults to IO. Public writes return at once and launch a coroutine
 * that runs a transaction. The transaction deletes category 1 identities and inserts the mapped
 * new ones. After a write, a listener set with setListener is called asynchronously; the refresh
 * path calls it only when the stored profiles changed. With no database, loads return an empty
 * list and writes do nothing.
 */
package com.dalrera.android.services.core.dataservice.impl

import androidx.room.withTransaction
import callback.CancellableHandle
import com.dalrera.android.services.common.api.data.Identity
import app.config5.AppConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.config4.WsModelMapper
import app.initstatus.model.UserIdentity
import org.slf4j.LoggerFactory
import repository.IdentityRepository
import app.identity.db.IdentityStore
import kotlin.coroutines.CoroutineContext

class IdentityDataService(
    private val settings: AppConfig,
    private val databaseProvider: () -> SunDatabaseProvider,
    private val dispatcher: CoroutineContext = Dispatchers.IO
) : IdentityRepository {

    companion object {
        private val LOGGER = LoggerFactory.getLogger(IdentityDataService::class.java)
    }

    /**
     * True when at least one identity is passed; with none, a write only clears category 1.
     */
    private fun hasIdentities(vararg identities: Identity): Boolean {
        return identities.isNotEmpty()
    }

    override suspend fun loadIdentities() = withContext(dispatcher) {
        // A missing database or DAO yields an empty list instead of null.
        databaseProvider().loadDatabase()?.requestConfigurationDao()?.getIdentities() ?: emptyList()
    }

    override fun insertIdentities(vararg identities: Identity) {
        // A fresh scope per call, so the caller cannot await the write or see its failure.
        CoroutineScope(dispatcher).launch {
            updateIdentitiesInTransaction(*identities)
        }
    }

    override fun updateIdentities(vararg identities: Identity) {
        CoroutineScope(dispatcher).launch {
            insertIdentitiesInTransaction(*identities)
        }
    }

    /**
     * NonCancellable lets a started write finish even if its caller is cancelled; returns null
     * without writing when no database is available.
     */
    suspend fun insertIdentitiesInTransaction(vararg identities: Identity) = withContext(dispatcher + NonCancellable) {
        val db = databaseProvider().loadDatabase() ?: return@withContext null
        try {
            // Delete and insert commit together; if the insert throws, the delete rolls back and
            // the exception is swallowed below.
            db.withTransaction {
                insertIdentitiesWithDao(db.requestConfigurationDao(), *identities)
            }
        } catch (e: Exception) {
            // Write failures are ignored
        }
    }

    suspend fun updateIdentitiesInTransaction(vararg identities: Identity) = withContext(dispatcher + NonCancellable) {
        val db = databaseProvider().loadDatabase() ?: return@withContext null
        try {
            db.withTransaction {
                refreshIdentitiesWithDao(db.requestConfigurationDao(), *identities)
            }
        } catch (e: Exception) {
            // Write failures are ignored
        }
    }

    /**
     * Passing null stops further notifications.
     */
    fun setListener(listener: CancellableHandle?) {
        this.listener = listener
    }

    private suspend fun insertIdentitiesWithDao(
        dao: IdentityStore,
        vararg identities: Identity
    ) {
        dao.removeIdentitiesByCategory(1)
        if (hasIdentities(*identities)) {
            val mappedIdentities = WsModelMapper.toIdentities(identities)
            dao.insertIdentities(mappedIdentities)
        }
        listener?.let { l -> CoroutineScope(dispatcher).launch { l.onChanged() } }
    }

    private suspend fun refreshIdentitiesWithDao(
        dao: IdentityStore,
        vararg identities: Identity
    ) {
        // Snapshot taken before deletion; re-inserting the same items leaves old and new equal, so
        // no notification is sent.
        val oldUserIdentity = dao.getIdentityProfiles()
        dao.removeIdentitiesByCategory(1)
        if (hasIdentities(*identities)) {
            val mappedIdentities = WsModelMapper.toIdentities(identities)
            dao.insertIdentities(mappedIdentities)
        }
        val newUserIdentity = dao.getIdentityProfiles()
        // Only notify when the stored identities actually changed
        if (!UserIdentity.hasSameItems(newUserIdentity, oldUserIdentity)) {
            listener?.let { l -> CoroutineScope(dispatcher).launch { l.onChanged() } }
        }
    }

    private var listener: CancellableHandle? = null
}
