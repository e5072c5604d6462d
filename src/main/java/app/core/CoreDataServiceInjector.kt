/*
 * Builds the app's data services as one process-wide object graph, created once by initialize and
 * then read through requireInstance. Each service is a lazy property created on first read.
 * Services receive each other as lambdas rather than instances, so the graph's cycles resolve only
 * when a lambda is called. initialize hooks an activity-lifecycle tracker that pulls services
 * through the same lambdas, reopens the database, and only then publishes the instance. A preset
 * subclass swaps in a caller-supplied database provider while keeping the rest of the graph.
 */
package app.core

import android.app.Application
import config.AppVersioningDataService
import app.config.LockService
import app.attest.AttestServiceConfig
import app.attest.IntegrityTokenProvider
import app.init.SecurityToken
import app.init.ServicesCallback
import app.init.ServicesConfig
import app.attest.api.TokenProvider
import app.attest.api.TokenCallback
import app.lifecycle.AppStartTracker
import com.dalrera.android.services.core.dataservice.DeviceInfoService
import platform.OsService
import com.dalrera.android.services.core.dataservice.ApplicationDataService
import platform.NetworkService
import app.config5.AppConfig
import poll.repository.EventTracker
import app.util.getBasePackageName
import com.dalrera.android.services.core.dataservice.impl.LockServiceImpl
import com.dalrera.android.services.core.dataservice.impl.ApplicationDataServiceImpl
import com.dalrera.android.services.core.dataservice.impl.ConfigDataServiceImpl
import com.dalrera.android.services.core.dataservice.impl.DataServiceConfig
import com.dalrera.android.services.core.dataservice.impl.DataServiceManager
import com.dalrera.android.services.core.dataservice.impl.SunDatabaseProvider
import com.dalrera.android.services.core.dataservice.impl.NetworkServiceImpl
import com.dalrera.android.services.core.dataservice.impl.DeviceInfoServiceImpl
import com.dalrera.android.services.core.dataservice.impl.EventDataServiceImpl
import com.dalrera.android.services.core.dataservice.impl.IdentityDataService
import com.dalrera.android.services.core.dataservice.impl.OsServiceImpl
import com.dalrera.android.services.core.dataservice.impl.PollDataServiceImpl
import com.dalrera.android.services.core.dataservice.impl.PushDataServiceImpl
import com.dalrera.android.services.core.dataservice.impl.AppInitializer
import okhttp3.OkHttpClient

/**
 * Holds the four inputs every service is built from. The open properties let a subclass replace
 * single services, and because peers read each other through lambdas on this object, an override
 * is seen by the services that read that property.
 */
open class CoreDataServiceInjector(
    val applicationSettings: AppConfig,
    val securityToken: SecurityToken,
    open val servicesConfig: ServicesConfig,
    open val servicesCallback: ServicesCallback
) {

    companion object {

        private val LOGGER: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger(CoreDataServiceInjector::class.java)

        /**
         * Set only through registerInstance, and stays null until the first initialize call has
         * finished.
         */
        protected var instance: CoreDataServiceInjector? = null
            private set

        /**
         * Throws IllegalStateException before initialize has published an instance. It is
         * synchronized on the same companion as initialize, so a caller on another thread waits
         * for a running initialize instead of seeing a half-built graph.
         */
        @Synchronized
        fun requireInstance(): CoreDataServiceInjector {
            check(instance != null) { "CoreDataServiceInjector not initialized" }

            return instance!!
        }

        /**
         * Only the first call builds anything. Later calls return without effect even if their
         * arguments differ. A non-null debugDataService selects the preset subclass, so that
         * database provider is used instead of a new one.
         */
        @Synchronized
        fun initialize(
            applicationSettings: AppConfig,
            securityTokenCallback: SecurityToken,
            servicesConfig: ServicesConfig,
            servicesCallback: ServicesCallback,
            debugDataService: SunDatabaseProvider?
        ) {
            if (instance == null) {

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
                // The tracker receives lambdas, so registering it builds no service. Each service
                // is created when the tracker first invokes its lambda.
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

                // Reading coreDataService here creates the database provider, or returns the
                // preset one, before the instance is published. As a result, requireInstance never
                // hands out an injector whose database was not reopened.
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

    open val coreDataService: SunDatabaseProvider by lazy {
        // Skipped for the preset subclass, whose override returns the supplied provider instead.
        SunDatabaseProvider(applicationSettings)
    }

    // --- CONFIG SERVICE ---

    private val syncQueue: ConfigDataServiceImpl = ConfigDataServiceImpl(
        defaults = servicesConfig.settings
    ) { coreDataService }

    // --- LOCAL DATA SERVICE ---

    open val dataServiceHelper by lazy {
        // Peers are passed as lambdas because the graph is cyclic: databaseStore resolves to
        // remoteDataService, whose configurationProvider is authStore, which is this same object.
        // Reading a peer directly inside this lazy block would re-enter its own initializer.
        PollDataServiceImpl(applicationSettings, sunDatabaseDataService = { coreDataService }, sunDataService = { messageService }, remoteConfigDataService = { syncQueue }, eventDataService = { databaseStore })
    }

    /**
     * Same instance as dataServiceHelper. remoteDataService and messageService reach it under this
     * name.
     */
    open val authStore: PollDataServiceImpl by lazy {
        dataServiceHelper
    }

    // --- CACHE STORE ---

    open val cacheStore: IdentityDataService by lazy {
        // Alias of the private pushService, so the identity service exists only once.
        pushService
    }

    private val pushService by lazy {
        // Its listener is set only when messageService is first read.
        IdentityDataService(applicationSettings, databaseProvider = { coreDataService })
    }

    // --- REMOTE DATA SERVICE ---

    open val downloadService: PushDataServiceImpl by lazy {
        // Its pendingJob is assigned only when messageService is first read.
        PushDataServiceImpl(
            dalreraApplicationSettings = applicationSettings,
            getSunDatabaseDataServiceImpl = { coreDataService },
            getEventDataService = { databaseStore }
        )
    }

    private val localDataService by lazy {
        DataServiceConfig(
            applicationSettings,
            getSunDatabaseDataServiceImpl = { coreDataService },
        )
    }

    private val localDataBridge by lazy {
        localDataService
    }

    /**
     * Receives downloadService lazily, so creating this does not create the push service.
     */
    open val networkClient: ApplicationDataService by lazy {
        ApplicationDataServiceImpl(context = applicationSettings.context, getPushDataService = { downloadService })
    }

    /**
     * Also supplies the platform name for the attestation config in mediaService.
     */
    open val requestFactory: OsService by lazy {
        OsServiceImpl(context = applicationSettings.context)
    }

    open val responseParser: NetworkService by lazy {
        NetworkServiceImpl(
            applicationSettings.context,
            servicesCallback
        )
    }

    open val apiClient: DeviceInfoService by lazy {
        DeviceInfoServiceImpl(applicationSettings.context, servicesCallback)
    }

    /**
     * Not open. Most services reach it through the overridable databaseStore, while
     * AppStartTracker reads this property directly.
     */
    val remoteDataService by lazy {
        EventDataServiceImpl(
            applicationSettings = applicationSettings,
            servicesCallback = servicesCallback,
            sunDatabaseProvider = { coreDataService },
            sunDataProvider = { messageService },
            osDataProvider = { requestFactory },
            applicationDataProvider = { networkClient },
            networkDataProvider = { responseParser },
            configurationProvider = { authStore }
        )
    }

    open val databaseStore: EventTracker by lazy {
        remoteDataService
    }

    /**
     * Creating this forces pushService and downloadService to exist and wires both back to it. The
     * also-blocks run after the constructor returns, so both services receive a fully built
     * initializer.
     */
    open val messageService: AppInitializer by lazy {
        AppInitializer(
            dalreraApplicationSettings = applicationSettings,
            dalreraServicesCoreCallback = servicesCallback,
            securityToken = securityToken,
            getOsDataService = { requestFactory },
            getDeviceDataService = { apiClient },
            getApplicationDataService = { networkClient },
            getNetworkDataService = { responseParser },
            getEventDataService = { databaseStore },
            getPushDataService = { downloadService },
            getSunDatabaseDataServiceImpl = { coreDataService },
            getIdentityDataService = { cacheStore },
            getConfigurationDataService = { authStore },
            getRemoteConfigDataServiceImpl = { syncQueue },
        ).also {
            // Gives the identity service this initializer as its listener.
            it.also { impl -> pushService.setListener(impl) }
            // Makes this initializer the push service's pending job.
            it.also { impl -> downloadService.pendingJob = impl }
        }
    }

    open val notificationService: DataServiceManager by lazy {
        DataServiceManager(
            dalreraApplicationSettings = applicationSettings,
            dalreraServicesCoreCallback = servicesCallback,
            securityToken = securityToken,
            getDeviceDataService = { apiClient },
            getApplicationDataService = { networkClient },
            getEventRepository = { databaseStore }
        )
    }

    // --- ANALYTICS ---

    open val analyticsService: LockService by lazy {
        LockServiceImpl(
            context = applicationSettings.context,
            getEventRepository = { databaseStore }
        )
    }

    /**
     * Reading this also creates dataServiceHelper, whose settingsListener is attached before the
     * value is returned.
     */
    open val analyticsSettings: AppVersioningDataService by lazy {
        AppVersioningDataService(applicationSettings.context)
            .also { it.setListener(dataServiceHelper.settingsListener) }
    }

    // --- MEDIA SERVICE ---

    open val mediaService: TokenProvider by lazy {
        // Reading this creates requestFactory for the platform name. The app id comes from the
        // base package name and the project number from servicesConfig.
        val serviceConfig = AttestServiceConfig(
            appId = applicationSettings.context.getBasePackageName(),
            osName = requestFactory.platformName(),
            cloudProjectNumber = servicesConfig.cloudProjectNumber
        )
        // The callback is an adapter over this injector rather than a snapshot, so it always reads
        // the current services.
        IntegrityTokenProvider(
            applicationSettings,
            securityToken = securityToken,
            config = serviceConfig,
            callback = OkHttpClientProvider(this)
        )
    }

    /**
     * Each member reads through the injector on every access. client returns whatever
     * servicesCallback.okHttpClient holds at that moment, possibly null. listener builds a new
     * ResultListener each time, and it forwards results to databaseStore.onReportResult.
     */
    private class OkHttpClientProvider(private val injector: CoreDataServiceInjector) : TokenCallback {
        override fun getEventReporter(): EventTracker = injector.databaseStore
        override val client: OkHttpClient? get() = injector.servicesCallback.okHttpClient
        override val listener: TokenCallback.ResultListener get() = TokenCallback.ResultListener(injector.databaseStore::onReportResult)
    }

    // Uses the given database provider instead of creating one
    private class PresetDataServiceInjector(
        applicationSettings: AppConfig,
        securityToken: SecurityToken,
        servicesConfig: ServicesConfig,
        servicesCallback: ServicesCallback,
        private val presetCoreDataService: SunDatabaseProvider
    ) :
        CoreDataServiceInjector(applicationSettings, securityToken, servicesConfig, servicesCallback) {

        /**
         * Getter override, so the base lazy database block is never evaluated for this subclass.
         */
        override val coreDataService: SunDatabaseProvider
            get() = presetCoreDataService
    }
}
