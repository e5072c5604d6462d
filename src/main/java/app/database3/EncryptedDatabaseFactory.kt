/*
 * Builds the SQLCipher open-helper factory for an encrypted database, keyed with the given
 * password converted to bytes. A feature flag, read on every call, decides whether the factory
 * also carries a hook that runs cipher migration after keying. When the flag is off, the plain
 * constructor is used and no hook is attached.
 */
package app.database3

import app.common.PasswordBytes
import app.config5.AppConfig
import app.features.FeatureFlags
import net.zetetic.database.sqlcipher.SQLiteDatabaseHook
import net.zetetic.database.sqlcipher.SupportOpenHelperFactory
import org.slf4j.LoggerFactory

class EncryptedDatabaseFactory(
    private val settings: AppConfig,
) {
    private fun isMigrationEnabled(): Boolean {
        val migrationStatus = FeatureFlags.read(settings.context, "services.core", "database.migration")
        // The flag counts as on whenever its read value contains FeatureFlags.ENABLED.
        return migrationStatus.contains(FeatureFlags.ENABLED)
    }

    /**
     * Each call re-reads the flag, so a factory reflects the flag at the moment it is created.
     */
    fun createOpenHelperFactory(dbPassword: CharArray): SupportOpenHelperFactory {
        return if (isMigrationEnabled()) {
            SupportOpenHelperFactory(PasswordBytes.fromChars(dbPassword), MigrationHook(), false)
        } else {
            SupportOpenHelperFactory(PasswordBytes.fromChars(dbPassword))
        }
    }

    /**
     * Runs `PRAGMA cipher_migrate` once the key is applied, so that a database written
     * in an older SQLCipher format is upgraded on open.
     *
     * @see EncryptedDatabaseFactory.isMigrationEnabled
     */
    private class MigrationHook : SQLiteDatabaseHook {
        override fun preKey(sqLiteConnection: net.zetetic.database.sqlcipher.SQLiteConnection) {
            // No-op
        }

        override fun postKey(sqLiteConnection: net.zetetic.database.sqlcipher.SQLiteConnection) {
            sqLiteConnection.executeRaw("PRAGMA cipher_migrate;", null, null)
        }
    }
    companion object {
        private val LOG = LoggerFactory.getLogger(EncryptedDatabaseFactory::class.java)
    }
}
