/*
 * Collects four required configuration objects through a fluent builder and passes them to
 * CoreDataServiceInjector.initialize once all are present. Callers get a Builder from
 * createBuilder, chain the setters in any order, then call start, which validates the values and
 * triggers initialization through the companion's private init. The builder's getters let init
 * read the collected values back.
 */
package app.init

import app.config5.AppConfig
import app.core.CoreDataServiceInjector
import com.dalrera.android.services.core.dataservice.impl.SunDatabaseProvider

abstract class ServicesInitializer {

    /**
     * The internal constructor limits direct construction to this module, so outside callers go
     * through createBuilder.
     */
    class Builder internal constructor() {
        private var settings: AppConfig? = null
        private var tokenCallback: SecurityToken? = null
        private var config: ServicesConfig? = null
        private var callback: ServicesCallback? = null
        private var dataService: SunDatabaseProvider? = null

        fun setSettings(dalreraApplicationSettings: AppConfig): Builder {
            this.settings = dalreraApplicationSettings
            return this
        }

        fun setTokenCallback(securityTokenCallback: SecurityToken): Builder {
            this.tokenCallback = securityTokenCallback
            return this
        }

        fun setCallback(dalreraServicesCoreCallback: ServicesCallback): Builder {
            this.callback = dalreraServicesCoreCallback
            return this
        }

        fun setConfig(dalreraServicesCoreConfig: ServicesConfig): Builder {
            this.config = dalreraServicesCoreConfig
            return this
        }

        /**
         * Checks run in a fixed order, so when several values are missing the exception names only
         * the first: settings, then token callback, then config, then callback. Each call to start
         * that passes the checks calls initialize again.
         */
        fun start() {
            // Checks
            if (settings == null) {
                throw IllegalStateException("DalreraApplicationSettings should be set")
            }

            if (tokenCallback == null) {
                throw IllegalStateException("SecurityTokenCallback token should be set")
            }

            if (config == null) {
                throw IllegalStateException("DalreraServicesCoreConfig token should be set")
            }

            if (callback == null) {
                throw IllegalStateException("DalreraServicesCoreCallback token should be set")
            }

            init(this, dataService)
        }

        fun getSettings(): AppConfig? {
            return settings
        }

        fun getCallback(): ServicesCallback? {
            return callback
        }

        fun getConfig(): ServicesConfig? {
            return config
        }

        fun getTokenCallback(): SecurityToken? {
            return tokenCallback
        }
    }

    enum class AccountType {
        ANONYMOUS,
        IDENTIFIED
    }

    companion object {
        fun createBuilder(): Builder {
            return Builder()
        }

        private fun init(builder: Builder, dataService: SunDatabaseProvider?) {
            // These non-null assertions hold because start has already rejected every null value
            // before calling init.
            val settings = builder.getSettings()!!
            val tokenCallback = builder.getTokenCallback()!!
            val config = builder.getConfig()!!
            val callback = builder.getCallback()!!
            CoreDataServiceInjector.initialize(settings, tokenCallback, config, callback, dataService)
        }
    }
}
