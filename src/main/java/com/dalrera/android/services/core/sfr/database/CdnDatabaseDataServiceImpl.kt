package com.dalrera.android.services.core.sfr.database

import androidx.annotation.AnyThread
import androidx.annotation.RestrictTo
import androidx.annotation.UiThread
import androidx.room.Room
import app.config.cdn.CdnConfig
import app.config5.AppConfig
import app.database.DatabaseFactory
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import storage.SecureStore
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Manage Cdn application database
 */
class CdnDatabaseDataServiceImpl constructor(
    private val dalreraApplicationSettings: AppConfig,
    private val dispatcherIO: CoroutineContext = Dispatchers.IO
) {

    companion object {
        private const val DATABASE_NAME = "cdn-sr.db"

        /**
         * Key of the stored database password
         */
        private const val DATABASE_PASSWORD = "db_pw"

        /**
         * Logger
         */
        private val LOGGER: Logger = LoggerFactory.getLogger(CdnDatabaseDataServiceImpl::class.java)
    }

    /**
     * Cdn room database instance
     */
    private var cdnDatabase: CdnDatabase? = null

    /**
     * Get database passphrase
     */
    fun getDatabasePassword(): CharArray {
        // Return empty password
        return CharArray(0)
    }

    /**
     * Resolve password
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    fun resolvePassword(): CharArray =
        if (dalreraApplicationSettings.autoStart) {
            // Request stored encryption password
            SecureStore.getChars(dalreraApplicationSettings.context, "services.core.sfr", DATABASE_PASSWORD)!!
        } else {
            CdnConfig.getConfigChars(CdnConfig.SecretKey2.CDN_DATABASE_CLIENT_PASSWORD)
        }

    /**
     * Get cdn database instance through a flow
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    @UiThread
    @Synchronized
    internal fun getCdnDatabaseFlow() = flow<CdnDatabase?> {

        // Init database
        initDatabaseSync(true)

        // Return value
        emit(cdnDatabase)
    }.flowOn(dispatcherIO)

    /**
     * Get cdn database instance
     */
    internal suspend fun getCdnDatabase(): CdnDatabase? = withContext(dispatcherIO) {

        // Init database
        initDatabaseSync(true)

        // Return value
        return@withContext cdnDatabase
    }

    /**
     * Init database
     */
    fun initDatabase() {
        // This returns before the database is open; callers needing the instance go through
        // getCdnDatabase or getCdnDatabaseFlow.
        CoroutineScope(dispatcherIO).launch {
            initDatabaseSync(true)
        }
    }

    /**
     * Init database synchronously
     *
     * @param recoverError if true will try to recover
     */
    @Synchronized
    @AnyThread
    private fun initDatabaseSync(recoverError: Boolean) {

        // The instance is built once and then reused; @Synchronized keeps concurrent callers from
        // building two.
        if (cdnDatabase == null) {
            // Init
            val factory = if (dalreraApplicationSettings.testMode) {
                // Test mode wont use factory
                null
            } else {
                // Load native lib
                System.loadLibrary("sqlcipher")

                // Request encryption password
                val encryptionPassword = resolvePassword()

                // Init
                DatabaseFactory(dalreraApplicationSettings).createFactory(encryptionPassword)
            }

            // Create builder
            cdnDatabase = Room
                .databaseBuilder(
                    dalreraApplicationSettings.context,
                    CdnDatabase::class.java,
                    DATABASE_NAME
                )
                .addMigrations(CdnDatabase.MIGRATION_4_TO_5)
                .addMigrations(CdnDatabase.MIGRATION_5_TO_6)
                .fallbackToDestructiveMigration(true)
                .openHelperFactory(factory)
                .build()

            // Init database
            try {
                // Room opens the file lazily; reading writableDatabase forces the open, key check
                // and migrations now, so failures surface here instead of at the first DAO call.
                cdnDatabase!!.openHelper.writableDatabase
            } catch (t: Throwable) {
                // Database access failed, lets delete it
                SecureStore.deleteDatabaseFile(dalreraApplicationSettings.context, DATABASE_NAME)

                // Clearing the field lets the retry build a fresh instance on the deleted file.
                cdnDatabase = null

                // Recovery is tried only once because the retry passes false, so a second failure
                // leaves cdnDatabase null and callers receive null.
                if (recoverError) {
                    // Init again
                    initDatabaseSync(false)
                }
            }
        }
    }
}
