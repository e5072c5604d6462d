package app.core

import android.app.Application
import app.analytics.AnalyticsService
import app.analytics.AnalyticsSettings
import app.attest.AttestServiceConfig
import app.attest.IntegrityTokenProvider
import app.init.SecurityToken
import app.init.ServicesCallback
import app.init.ServicesConfig
import app.integrity.IntegrityService
import app.integrity.TokenCallback
import app.lifecycle.AppStartTracker
import app.remote.ApiClient
import app.remote.ApiRequestFactory
import app.remote.RequestExecutor
import app.remote.ServiceResponseParser
import app.config5.AppConfig
import app.store.AuthStore
import app.store.CacheStore
import app.store.DatabaseStore
import app.util.getBasePackageName
import com.dalrera.android.services.core.dataservice.impl.AnalyticsServiceImpl
import com.dalrera.android.services.core.dataservice.impl.AnalyticsSettingsImpl
import com.dalrera.android.services.core.dataservice.impl.ApplicationDataServiceImpl
import com.dalrera.android.services.core.dataservice.impl.ConfigDataServiceImpl
import com.dalrera.android.services.core.dataservice.impl.DataServiceConfig
import com.dalrera.android.services.core.dataservice.impl.DataServiceManager
import com.dalrera.android.services.core.dataservice.impl.DatabaseProvider
import com.dalrera.android.services.core.dataservice.impl.DeviceDataServiceImpl
import com.dalrera.android.services.core.dataservice.impl.DeviceInfoServiceImpl
import com.dalrera.android.services.core.dataservice.impl.EventDataServiceImpl
import com.dalrera.android.services.core.dataservice.impl.IdentityDataService
import com.dalrera.android.services.core.dataservice.impl.OsDataServiceImpl
import com.dalrera.android.services.core.dataservice.impl.PollDataServiceImpl
import com.dalrera.android.services.core.dataservice.impl.PushDataServiceImpl
import com.dalrera.android.services.core.dataservice.impl.RemoteDataServiceImpl
import okhttp3.OkHttpClient

/**
 * Each dependency is passed as a lambda, so a service is built only on first use. This lets
 * services that refer to each other be wired without a construction cycle.
 */
open class CoreDataServiceInjector(
    private val applicationSettings: AppConfig,
    val securityToken: SecurityToken,
    open val servicesConfig: ServicesConfig,
    open val servicesCallback: ServicesCallback
) {

    companion object {

        private val LOGGER: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger(CoreDataServiceInjector::class.java)

        protected var instance: CoreDataServiceInjector? = null
            private set

        /**
         * Throws IllegalStateException if called before initialize.
         */
        @Synchronized
        fun requireInstance(): CoreDataServiceInjector {
            check(instance != null) { "CoreDataServiceInjector not initialized" }

            return instance!!
        }

        /**
         * Only the first call has any effect. Later calls are ignored, even with different
         * arguments.
         */
        @Synchronized
        fun initialize(
            applicationSettings: AppConfig,
            securityTokenCallback: SecurityToken,
            servicesConfig: ServicesConfig,
            servicesCallback: ServicesCallback,
            debugDataService: DatabaseProvider?
        ) {
            if (instance == null) {

                // A non-null debugDataService selects the subclass that reuses that
                // DatabaseProvider instead of building one.
                val injector = if (debugDataService != null) {
                    PresetDataServiceInjector(
                        applicationSettings,
                        securityTokenCallback,
                        servicesConfig,
                        servicesCallback,
                        debugDataService
                    )
                } else {
                    CoreDataServiceInjector(
                        applicationSettings,
                        securityTokenCallback,
                        servicesConfig,
                        servicesCallback
                    )
                }
                // The tracker receives lambdas, so no service is created at registration. The cast
                // requires the application context to be an Application.
                val isFlushOnStart = servicesConfig.isFlushOnStart
                (applicationSettings.context.applicationContext as Application).registerActivityLifecycleCallbacks(
                    AppStartTracker(
                        applicationSettings,
                        isFlushOnStart,
                        { injector.analyticsSettings },
                        { injector.analyticsService },
                        { injector.downloadService },
                        { injector.remoteDataService },
                        { injector.notificationService },
                        { injector.coreDataService },
                        { injector.messageService },
                        { injector.dataServiceHelper }
                    )
                )

                // The database is reopened before the instance becomes visible through
                // requireInstance. This also forces coreDataService to be created.
                injector.coreDataService.reopenDatabase()

                // Register the new created instance
                registerInstance(injector)
            }
        }

        protected fun registerInstance(injector: CoreDataServiceInjector) {
            instance = injector
        }
    }

    // --- DATABASE STORE ---

    open val coreDataService: DatabaseProvider by lazy {
        // Open so a subclass can supply its own provider. When it does, this lazy is never run.
        DatabaseProvider(applicationSettings)
    }

    // --- CONFIG SERVICE ---

    private val syncQueue: ConfigDataServiceImpl = ConfigDataServiceImpl(
        applicationSettings = servicesConfig.settings
    ) { coreDataService }

    // --- LOCAL DATA SERVICE ---

    open val dataServiceHelper by lazy {
        PollDataServiceImpl(applicationSettings, coreDataService = { coreDataService }, messageService = { messageService }, syncQueueProvider = { syncQueue }, databaseStore = { databaseStore })
    }

    /**
     * Same object as dataServiceHelper.
     */
    open val authStore: AuthStore by lazy {
        dataServiceHelper
    }

    // --- CACHE STORE ---

    open val cacheStore: CacheStore by lazy {
        // Same object as pushService.
        pushService
    }

    private val pushService by lazy {
        IdentityDataService(applicationSettings, coreDataService = { coreDataService })
    }

    // --- REMOTE DATA SERVICE ---

    open val downloadService: PushDataServiceImpl by lazy {
        PushDataServiceImpl(
            applicationSettings = applicationSettings,
            coreDataService = { coreDataService },
            databaseStore = { databaseStore }
        )
    }

    private val localDataService by lazy {
        DataServiceConfig(
            applicationSettings,
            getCoreDataService = { coreDataService },
        )
    }

    private val localDataBridge by lazy {
        // Same object as localDataService.
        localDataService
    }

    open val networkClient: RequestExecutor by lazy {
        ApplicationDataServiceImpl(applicationContext = applicationSettings.context, downloadService = { downloadService })
    }

    open val requestFactory: ApiRequestFactory by lazy {
        OsDataServiceImpl(applicationContext = applicationSettings.context)
    }

    open val responseParser: ServiceResponseParser by lazy {
        DeviceDataServiceImpl(
            applicationSettings.context,
            servicesCallback
        )
    }

    open val apiClient: ApiClient by lazy {
        DeviceInfoServiceImpl(applicationSettings.context, servicesCallback)
    }

    /**
     * Not open, so subclasses always get this implementation.
     */
    val remoteDataService by lazy {
        EventDataServiceImpl(
            applicationSettings = applicationSettings,
            apiTokenCallback = servicesCallback,
            coreDataService = { coreDataService },
            messageService = { messageService },
            requestFactory = { requestFactory },
            networkClient = { networkClient },
            responseParser = { responseParser },
            authStore = { authStore }
        )
    }

    /**
     * Same object as remoteDataService, so reading it creates that service.
     */
    open val databaseStore: DatabaseStore by lazy {
        remoteDataService
    }

    open val messageService: RemoteDataServiceImpl by lazy {
        RemoteDataServiceImpl(
            applicationSettings = applicationSettings,
            config = servicesCallback,
            securityTokenCallback = securityToken,
            requestFactoryProvider = { requestFactory },
            apiClientProvider = { apiClient },
            networkClientProvider = { networkClient },
            responseParserProvider = { responseParser },
            databaseStoreProvider = { databaseStore },
            downloadServiceProvider = { downloadService },
            coreDataServiceProvider = { coreDataService },
            cacheStoreProvider = { cacheStore },
            authStoreProvider = { authStore },
            syncQueueProvider = { syncQueue },
        ).also {
            // Creating messageService also creates pushService and downloadService and links them
            // to it. Before the first access to messageService, neither has this link.
            it.also { impl -> pushService.setListener(impl) }
            it.also { impl -> downloadService.setRemoteDataService(impl) }
        }
    }

    open val notificationService: DataServiceManager by lazy {
        DataServiceManager(
            applicationSettings = applicationSettings,
            servicesCallback = servicesCallback,
            securityTokenCallback = securityToken,
            apiClientProvider = { apiClient },
            networkClientProvider = { networkClient },
            databaseStoreProvider = { databaseStore }
        )
    }

    // --- ANALYTICS ---

    open val analyticsService: AnalyticsService by lazy {
        AnalyticsServiceImpl(
            applicationContext = applicationSettings.context,
            databaseStore = { databaseStore }
        )
    }

    open val analyticsSettings: AnalyticsSettings by lazy {
        // Creating analyticsSettings forces dataServiceHelper to be created so its listener can be
        // attached.
        AnalyticsSettingsImpl(applicationSettings.context)
            .also { it.setListener(dataServiceHelper.settingsListener) }
    }

    // --- MEDIA SERVICE ---

    open val mediaService: IntegrityService by lazy {
        // The project value comes from the request factory's type name, so requestFactory is
        // created first.
        val serviceConfig = AttestServiceConfig(
            packageName = getBasePackageName(applicationSettings.context),
            googleCloudProject = requestFactory.getType().name,
            endpoint = servicesConfig.attestationUrl
        )
        IntegrityTokenProvider(
            applicationSettings,
            tokenCallback = securityToken,
            attestServiceConfig = serviceConfig,
            tokenCallback2 = OkHttpClientProvider(this)
        )
    }

    /**
     * The getters read through the injector on every call, so they always return the injector's
     * current instances.
     */
    private class OkHttpClientProvider(private val injector: CoreDataServiceInjector) : TokenCallback {
        override val eventTracker: DatabaseStore get() = injector.databaseStore
        override val okHttpClient: OkHttpClient get() = injector.servicesCallback.okHttpClient
    }

    // Uses the given database provider instead of creating one
    private class PresetDataServiceInjector(
        applicationSettings: AppConfig,
        securityToken: SecurityToken,
        servicesConfig: ServicesConfig,
        servicesCallback: ServicesCallback,
        private val presetCoreDataService: DatabaseProvider
    ) :
        CoreDataServiceInjector(applicationSettings, securityToken, servicesConfig, servicesCallback) {

        /**
         * Overridden with a plain getter, so the base lazy never builds a second DatabaseProvider.
         */
        override val coreDataService: DatabaseProvider
            get() = presetCoreDataService
    }
}
