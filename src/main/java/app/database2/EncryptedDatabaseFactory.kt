package app.database2

import app.config5.AppConfig
import app.options.OPT_VALUE_ON
import app.options.getAltOpts
import app.security.getBytes
import net.zetetic.database.sqlcipher.SupportOpenHelperFactory
import org.slf4j.LoggerFactory

/**
 * Factory for creating encrypted database helpers with SQLCipher
 */
class EncryptedDatabaseFactory(private val dalreraApplicationSettings: AppConfig) {

    companion object {
        private val logger = LoggerFactory.getLogger(EncryptedDatabaseFactory::class.java)
    }

    /**
     * Checks if this app should enable db migration
     * it's controlled by the "database.migration" option of "services.core"
     *
     */
    private fun isMigrationEnabled(): Boolean {

        // Migration is on only when the option values contain OPT_VALUE_ON; a missing or other
        // value leaves it off.
        return dalreraApplicationSettings.context.getAltOpts("services.core", "database.migration").contains(OPT_VALUE_ON)

    }

    /**
     * Create a SqlCipher helper factory based on a secret.
     * Database migration is enabled when the settings ask for it.
     */
    fun createOpenHelperFactory(dbPassword: CharArray): SupportOpenHelperFactory {

        return if (isMigrationEnabled()) {
            // Only this branch passes a MigrationSpec; both branches build the key from the same
            // password bytes.
            SupportOpenHelperFactory(dbPassword.getBytes(), MigrationSpec(), false)
        } else {
            SupportOpenHelperFactory(dbPassword.getBytes())
        }
    }
}
