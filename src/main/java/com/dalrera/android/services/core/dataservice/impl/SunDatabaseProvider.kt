/*
 * Opens one SunDatabase lazily and hands it out through a suspend call, a Flow or a background
 * launch, each running openDatabase on dispatcherIO. Outside test mode it loads SQLCipher and
 * builds an encrypted helper factory from a password chosen by autoStart. In test mode it passes a
 * null factory. A failed first open deletes the database file and tries once more.
 */
package com.dalrera.android.services.core.dataservice.impl

import com.dalrera.android.services.core.database.SunDatabase
import app.config5.AppConfig
import app.core.CredentialVault
import app.database2.EncryptedDatabaseFactory
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import net.zetetic.database.sqlcipher.SupportOpenHelperFactory
import storage.SecureStore
import kotlin.coroutines.CoroutineContext

open class SunDatabaseProvider(
    private val dalreraApplicationSettings: AppConfig,
    private val dispatcherIO: CoroutineContext = Dispatchers.IO
) {
    companion object {
        private val logger = org.slf4j.LoggerFactory.getLogger(SunDatabaseProvider::class.java)
    }

    private var database: SunDatabase? = null

    open suspend fun loadDatabase(): SunDatabase? {
        return withContext(dispatcherIO) {
            openDatabase(true)
            // Null if both open attempts failed.
            database
        }
    }

    /**
     * The lock only covers building the flow; opening happens on each collection, under
     * openDatabase's own lock.
     */
    @Synchronized
    fun observeDatabase(): Flow<SunDatabase?> {
        return flow {
            openDatabase(true)
            emit(database)
        }.flowOn(dispatcherIO)
    }

    fun reopenDatabase() {
        CoroutineScope(dispatcherIO).launch {
            openDatabase(true)
        }
    }

    fun getDatabasePassword(): CharArray {
        return if (dalreraApplicationSettings.autoStart) {
            // The non-null assertion throws NullPointerException when no password is stored.
            SecureStore.getChars(dalreraApplicationSettings.context, "services.core", "db_pw")!!
        } else {
            CredentialVault.getPassword(CredentialVault.CredentialKey.SUN_DATABASE_CLIENT_PASSWORD)
        }
    }

    @Synchronized
    private fun openDatabase(canRetry: Boolean) {
        if (database == null) {
            val factory: SupportOpenHelperFactory? = if (!dalreraApplicationSettings.testMode) {
                System.loadLibrary("sqlcipher")

                EncryptedDatabaseFactory(dalreraApplicationSettings).createOpenHelperFactory(getDatabasePassword())
            } else {
                null
            }

            database = SunDatabase.create(
                dalreraApplicationSettings.context,
                factory,
                false
            )

            try {
                // Forcing the writable database makes open errors surface here rather than on
                // first use.
                database!!.openHelper.writableDatabase
            } catch (t: Throwable) {
                logger.error("Failed to open database", t)
                runCatching { database?.close() }
                // The file could not be opened: delete it and try once more
                SecureStore.deleteDatabaseFile(dalreraApplicationSettings.context, "sun-sr.db")
                database = null
                // The nested call passes false, so there are at most two attempts, and database
                // stays null after a second failure.
                if (canRetry) openDatabase(false)
            }
        }
    }
}
