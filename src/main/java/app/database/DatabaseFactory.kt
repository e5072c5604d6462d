package app.database

import app.config5.AppConfig
import app.database2.MigrationSpec
import app.options.OPT_VALUE_ON
import app.options.getAltOpts
import app.security.getBytes
import net.zetetic.database.sqlcipher.SupportOpenHelperFactory
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Factory de création des bases de données crychées
 * Selon la présence de migration ou non retourne une DB simple ou une DB avec gestion de la
 * migration
 */
class DatabaseFactory(private val settings : AppConfig) {

    /**
     * Migration handling is on only when the lookup for this service and key returns a list
     * containing FeatureFlags.ACTIVE.
     */
    private fun isMigrationEnabled(): Boolean {
        val enabledFeatures = settings.context.getAltOpts("services.core.sfr", "database.migration")
        return enabledFeatures.contains(OPT_VALUE_ON)
    }

    fun createFactory(dbPassword: CharArray): SupportOpenHelperFactory {
        // The flag is read again on every call, so each new factory follows the current setting.
        return if (isMigrationEnabled()) {
            SupportOpenHelperFactory(
                dbPassword.getBytes(),
                MigrationSpec(),
                false
            )
        } else {
            SupportOpenHelperFactory(
                dbPassword.getBytes()
            )
        }
    }

    companion object {

        private val logger: Logger = LoggerFactory.getLogger(DatabaseFactory::class.java)
    }
}
