/*
 * Opens the privacy database lazily and caches it, using an SQLCipher open helper factory unless
 * test mode is on. Each open is checked by requesting a writable database. On any error, the file
 * is deleted and one more open is tried, so loadDatabase returns the cached instance, or null if
 * both attempts failed.
 */
package privacy.consent

import app.config5.AppConfig
import app.settings2.ServiceConstants
import com.dalrera.android.services.privacy.database.PrivacyDatabase
import app.database2.EncryptedDatabaseFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.zetetic.database.sqlcipher.SupportOpenHelperFactory
import org.slf4j.LoggerFactory
import storage.SecureStore

/**
 * This component check and open [PrivacyDatabase]
 * @param dalreraApplicationSettings application settings used to open the database
 */
internal open class PrivacyDatabaseHolder(private val dalreraApplicationSettings: AppConfig) {

    private var database: PrivacyDatabase? = null

    companion object {
        private val LOGGER = LoggerFactory.getLogger(PrivacyDatabaseHolder::class.java)
    }

    open suspend fun loadDatabase(): PrivacyDatabase? {
        // Opening runs on the IO dispatcher because it touches disk and may delete and recreate
        // the file.
        return withContext(Dispatchers.IO) {
            openOrRecreate(true)
            this@PrivacyDatabaseHolder.database
        }
    }

    /**
     * Open or recreate database in case of error
     * @param reOpenIfRecreate true : reopen database if recreated
     */
    @Synchronized
    private fun openOrRecreate(reOpenIfRecreate: Boolean) {
        // The synchronized method and this null check stop concurrent callers from building a
        // second instance once one is stored.
        if (database == null) {
            var sqliteOpenHelperFactory: SupportOpenHelperFactory? = null
            if (!dalreraApplicationSettings.testMode) {
                System.loadLibrary("sqlcipher")
                val encryption = EncryptedDatabaseFactory(dalreraApplicationSettings)
                sqliteOpenHelperFactory = encryption.createOpenHelperFactory(getPassword())
            }

            // create database instance
            val tmpDatabase = PrivacyDatabase.create(dalreraApplicationSettings.context, sqliteOpenHelperFactory, false)
            // The instance is stored before the check below; the catch resets it, so a failed
            // instance is not kept.
            database = tmpDatabase

            try {
                tmpDatabase.openHelper.writableDatabase
            } catch (e: Throwable) {
                // something is wrong with the database, recreate database
                SecureStore.deleteDatabaseFile(
                    dalreraApplicationSettings.context,
                    "privacy-sr.db"
                )
                database = null
                // The first call passes true and the retry passes false, so a broken database gets
                // at most two open attempts.
                if (reOpenIfRecreate) {
                    // recreate database only once
                    openOrRecreate(false)
                }
            }
        }
    }

    fun getPassword(): CharArray {
        // With autoStart, the password is read from the secure store and the non-null assertion
        // requires a stored value; otherwise a ServiceConstants password is used.
        return if (dalreraApplicationSettings.autoStart) {
            SecureStore.getChars(
                dalreraApplicationSettings.context,
                "services.privacy",
                "db_pw"
            )!!
        } else {
            ServiceConstants.getPassword(ServiceConstants.PasswordKey.SUN_DATABASE_CLIENT_PASSWORD)
        }
    }
}
