/*
 * Builds one process-wide privacy object from four required dependencies collected by a fluent
 * Builder. build hands the builder to create, which checks every dependency, constructs the
 * object, hooks activity lifecycle callbacks onto the Application, stores the object for
 * getInstance and registers its controller with PrivacySdk. The database holder and the controller
 * are both created lazily, and the controller receives the holder through a property reference.
 * The three boolean flags read straight from the stored PrivacyConfig.
 */
package privacy

import android.app.Application
import app.config5.AppConfig
import privacy.api.PrivacyConsentSetter
import privacy.api.PrivacyDependencies
import privacy.consent.PrivacyController
import privacy.consent.PrivacyDatabaseHolder
import privacy2.PrivacyLifecycleCallbacks

/**
 * Privacy service
 *
 * @property applicationSettings applicationSettings
 * @property privacyConfig privacyConfig
 * @property privacyCallback privacyCallback
 * @property privacyDataServiceListener privacyDataServiceListener
 */
class DalreraPrivacy private constructor(
    private val applicationSettings: AppConfig,
    private val privacyConfig: PrivacyConfig,
    val privacyCallback: PrivacyDependencies,
    private val privacyDataServiceListener: PrivacyConsentSetter
) {

    /**
     * Held as a Lazy so the database holder is built on the first read of service, not at
     * construction.
     */
    private val serviceLazy = lazy(::createService)
    private val service by serviceLazy

    /**
     * The first read builds the controller; inside create, the PrivacySdk.register call makes that
     * read at the latest.
     */
    private val controllerLazy = lazy(::createController)
    val privacyController by controllerLazy

    val canCancelConsentRequest: Boolean
        get() = privacyConfig.allowCancelConsentRequest
    val requestsOptInConsents: Boolean
        get() = privacyConfig.requestOptInConsents
    val requestsOptOutConsents: Boolean
        get() = privacyConfig.requestOptOutConsents


    private fun createService() = PrivacyDatabaseHolder(applicationSettings)

    /**
     * Passes ::service, a reference to the lazy property rather than its value, so creating the
     * controller does not by itself create the database holder.
     */
    private fun createController() = PrivacyController(
        applicationSettings = applicationSettings,
        privacyConfig = privacyConfig,
        privacyCallback = privacyCallback,
        privacyDataServiceListener = privacyDataServiceListener,
        getDatabaseHolder = ::service
    )

    /**
     * Privacy builder class
     */
    class Builder {

        /**
         * Application settings
         */
        var applicationSettings: AppConfig? = null
            // Private setters leave the set methods as the only way to fill these fields; each
            // stays null until set, and create rejects any that are still null.
            private set

        /**
         * Privacy config
         */
        var privacyConfig: PrivacyConfig? = null
            private set

        /**
         * Privacy callback
         */
        var privacyCallback: PrivacyDependencies? = null
            private set

        /**
         * Privacy data service listener
         */
        var privacyDataServiceListener: PrivacyConsentSetter? = null
            private set

        /**
         * Set application settings
         * @param dalreraApplicationSettings AppConfig
         * @return Builder
         */
        fun setApplicationSettings(dalreraApplicationSettings: AppConfig): Builder {
            this.applicationSettings = dalreraApplicationSettings
            // Returns the same builder so calls chain, as in
            // newBuilder().setApplicationSettings(a).setPrivacyConfig(c) and so on before build().
            return this
        }

        /**
         * Set privacy config
         * @param privacyConfig PrivacyConfig
         * @return Builder
         */
        fun setPrivacyConfig(privacyConfig: PrivacyConfig): Builder {
            this.privacyConfig = privacyConfig
            return this
        }

        /**
         * Set privacy callback
         * @param privacyCallback PrivacyDependencies
         * @return Builder
         */
        fun setPrivacyCallback(privacyCallback: PrivacyDependencies): Builder {
            this.privacyCallback = privacyCallback
            return this
        }

        /**
         * Set privacy data service listener
         * @param privacyDataServiceListener PrivacyConsentSetter
         * @return Builder
         */
        fun setPrivacyDataServiceListener(privacyDataServiceListener: PrivacyConsentSetter): Builder {
            this.privacyDataServiceListener = privacyDataServiceListener
            return this
        }

        /**
         * Build
         */
        fun build() = create(this)
    }


    companion object {
        /**
         * Null until a build succeeds, so getInstance throws IllegalStateException before then; a
         * later build replaces it.
         */
        private var instance: DalreraPrivacy? = null

        /**
         * Create new builder
         */
        fun newBuilder(): Builder = Builder()

        /**
         * Get instance
         */
        fun getInstance(): DalreraPrivacy =
            instance ?: throw IllegalStateException("DalreraPrivacy not initialized")

        /**
         * Returns Unit, so build yields no object and callers fetch it through getInstance; checks
         * run in field order, so with several fields missing the message about application
         * settings is the one thrown.
         */
        private fun create(builder: Builder) {
            // Builds instance
            val applicationSettings = builder.applicationSettings
                ?: throw IllegalStateException("DalreraApplicationSettings should be set")
            val privacyConfig = builder.privacyConfig
                ?: throw IllegalStateException("DalreraPrivacy.Builder - PrivacyConfig must not be null")
            val privacyCallback = builder.privacyCallback
                ?: throw IllegalStateException("DalreraPrivacy.Builder - PrivacyCallback must not be null")
            val privacyDataServiceListener = builder.privacyDataServiceListener
                ?: throw IllegalStateException("DalreraPrivacy.Builder - PrivacyDataServiceListener must not be null")

            val service = DalreraPrivacy(
                applicationSettings,
                privacyConfig,
                privacyCallback,
                privacyDataServiceListener
            )

            // If applicationContext is not an Application this cast throws, and build fails before
            // instance is set.
            val application = service.applicationSettings.context.applicationContext as Application

            // The callbacks get a lambda, not the controller, so each use reads privacyController
            // through the lazy delegate.
            application.registerActivityLifecycleCallbacks(
                PrivacyLifecycleCallbacks { service.privacyController }
            )

            // Assigned only after the callbacks are registered, so any earlier throw leaves
            // getInstance failing as before.
            instance = service

            // The controller is the consent repository the app reaches through PrivacySdk.
            PrivacySdk.register(service.privacyController)
        }
    }
}
