/*
 * Hands out the app's shared services from one place, each held in a Kotlin Lazy so it is built or
 * looked up only when its getter is first called and then reused. Some entries are built here from
 * the application context or from this locator itself. Others are read from the application's data
 * cache or from objects its controller holds. Every entry is stored as Any? and cast back to its
 * real type in a getter or read-only property, so the stored object must match that type when
 * first read. Entries that need other entries call their getters, which resolves them in
 * dependency order on demand. Kotlin's default lazy is synchronized, so each initializer runs at
 * most once even when several threads ask at the same time.
 */
package app.resources

import actions.StateActions
import ags.AuthRepository
import android.content.Context
import app.activation5.BooleanStateHolder
import app.activation5.ScopeProvider
import app.activation5.ScopedExecutor
import app.endpoints2.ApplicationConfig
import app.executors.AppPreferences
import tracking.TrackerProvider
import app.network2.RequestApi
import app.network2.ServiceConfig
import assistance.AssistanceRubriqueController
import com.welvelia.android.selfcare.data.controller.ActivationDiagnosticController
import com.welvelia.android.selfcare.data.controller.ConfigurationDataController
import com.welvelia.android.selfcare.data.controller.ConsoController
import com.welvelia.android.selfcare.data.controller.ConsoDataController
import com.welvelia.android.selfcare.data.controller.DebugSettings
import com.welvelia.android.selfcare.data.controller.DebugSettingsStore
import com.welvelia.android.selfcare.data.controller.ExtendedUsersController
import com.welvelia.android.selfcare.data.controller.FactureDataController
import com.welvelia.android.selfcare.data.controller.SessionUserController
import com.welvelia.android.selfcare.data.controller.JalsaRelViewModel
import com.welvelia.android.selfcare.data.controller.StatisticsTracker
import com.welvelia.android.selfcare.database.SelfcareRoomDatabase
import dashboard4.DashboardPageController
import multipack.MultiPackFetcher
import network.NetworkMonitor
import personalinfo.PersonalInfoService
import poll.repository.EventTracker
import provider.TokenProvider
import speedtest.SpeedTestRepository
import tag.cache.TagCache
import repository.TokenRepository
import org.slf4j.LoggerFactory

/**
 * Lazy service locator: every dependency is created on first access,
 * either built here or taken from the application and its controller.
 */
class ServiceLocator
    (private val application: SelfcareApplication) {
    // app context
    private val appContext: Lazy<Any?> =
        lazy { application.applicationContext }

    // feature action (AppPreferences)
    private val preferences: Lazy<Any?> =
        lazy { application.dataCache }

    // stat manager
    private val statManager: Lazy<Any?> =
        lazy { application.controller.statisticsTracker }

    // configuration controller (ConfigurationDataController)
    private val contractController: Lazy<Any?> =
        lazy { application.controller.configurationDataController }

    // goal actions (EventTracker)
    private val tracker: Lazy<Any?> =
        lazy { TrackerProvider.get() }

    // http provider of the application
    private val httpProvider: Lazy<Any?> =
        lazy { application.clientFactory }

    // local store (ApplicationConfig)
    private val localStore: Lazy<Any?> =
        lazy { ApplicationConfig(application) }

    // database (SelfcareRoomDatabase)
    private val database: Lazy<Any?> =
        lazy { SelfcareRoomDatabase.getDatabase(getAppContext()) }

    // content loader (RequestApi)
    private val dataProvider: Lazy<Any?> =
        lazy { AuthRepository(ServiceConfig(), this@ServiceLocator) }

    // http client (NetworkMonitor)
    private val httpClient: Lazy<Any?> =
        lazy { NetworkMonitor(getAppContext()) }

    // cache repository (ServiceRegistry)
    private val cacheRepository: Lazy<Any?> =
        lazy { TokenRepository(this@ServiceLocator) }

    // user controller (SessionUserController)
    private val userController: Lazy<Any?> =
        lazy { application.controller.lineSelectionController }

    // tag cache, exposed as writer and as reader
    private val billingDetails: Lazy<Any?> =
        lazy { application.controller.tagCache }
    // Reads the same controller field as billingDetails, but each lazy caches whatever instance
    // the controller held at the moment that lazy was first read.
    private val billingGateway: Lazy<Any?> =
        lazy { application.controller.tagCache }

    // always null
    private val wifiRepository: Lazy<Any?> =
        lazy { null }
    // Also yields null, so billingRepository2 returns null as well.
    private val billingRepository: Lazy<Any?> =
        lazy { null }

    private val extendedUsers: Lazy<Any?> =
        lazy { application.controller.extendedUsersController }

    private val sessionManager: Lazy<Any?> =
        lazy { application.controller.mitanixChatManager }

    // getContractService() is called once, on first access; getMultiPackFetcher then keeps
    // returning that first result.
    private val multiPackFetcher: Lazy<Any?> =
        lazy { application.controller.contractRelay.getContractService() }

    private val familyFetcher: Lazy<Any?> =
        lazy { application.controller.servicesController.lineService }

    private val factureController: Lazy<Any?> =
        lazy { application.controller.factureDataController }

    // consoDetails, consoSummary and userProfile all come from fields of the same consoController,
    // and each is captured once, on its own first access.
    private val consoDetails: Lazy<Any?> =
        lazy { application.controller.consoController.mobileDetails }

    private val consoSummary: Lazy<Any?> =
        lazy { application.controller.consoController.mobileData }

    private val offerController: Lazy<Any?> =
        lazy { application.controller.consoDataController }

    private val userProfile: Lazy<Any?> =
        lazy { application.controller.consoController.roaming }

    private val offerRepository: Lazy<Any?> =
        lazy {
            application
                .controller
                .referenceDataController.remoteController
        }

    // Holds the selected line's login, with a null login mapped to an empty string so that
    // currentUserId2 can cast to a non-null String. Because the value is cached, a later change of
    // selected line is not reflected here.
    private val currentUserId: Lazy<Any?> =
        lazy {
            val userId =
                application.controller.lineSelectionController.getSelectedLineCopy().getLogin()
            if (userId == null) "" else userId
        }

    // Uses the same reference data controller as offerRepository, but takes its assetController
    // instead of its remoteController; both are read back as AssistanceRubriqueController.
    private val catalogRepository: Lazy<Any?> =
        lazy {
            application
                .controller
                .referenceDataController.assetController
        }

    // login repo (ActivationDiagnosticController.PrecheckController)
    private val accountStore: Lazy<Any?> =
        lazy { application.controller.activationDiagnosticController.precheckController }

    // subscription repo (ActivationDiagnosticController.ActivationRequestController)
    private val subscriptionStore: Lazy<Any?> =
        lazy { application.controller.activationDiagnosticController.activationController }

    // subscription device repo (ActivationDiagnosticController.RestrictedOrderTrackingController)
    private val subscriptionWriter: Lazy<Any?> =
        lazy { application.controller.activationDiagnosticController.restrictedOrderController }

    // device registry (DebugSettingsStore)
    private val deviceRegistry: Lazy<Any?> =
        lazy { DebugSettingsStore(getAppContext()) }

    // Built from two other entries, so the first access resolves appContext and then
    // deviceRegistry before the constructor runs.
    private val stateActions: Lazy<Any?> =
        lazy {
            StateActions(
                getAppContext(),
                getDeviceRegistry()
            )
        }

    // Resolves userController through its getter, so this controller receives the same
    // SessionUserController instance that getUserController returns.
    private val searchClient: Lazy<Any?> =
        lazy {
            DashboardPageController(
                application,
                getUserController()
            )
        }

    // smart wifi repository (JalsaRelViewModel.WifiSettingsCache)
    private val shopStore: Lazy<Any?> =
        lazy { application.controller.notificationController.wifiSettingsCache }

    // ioScheduler and ioExecutor both forward to ioWorker, so getIoScheduler and getIoExecutor
    // hand out one shared BooleanStateHolder, cast once to ScopeProvider and once to
    // ScopedExecutor. Referring to ioWorker before it is declared works because the lambda runs
    // only on first access, after the constructor has assigned every field.
    private val ioScheduler: Lazy<Any?> =
        lazy { ioWorker.value }
    private val ioExecutor: Lazy<Any?> =
        lazy { ioWorker.value }
    private val ioWorker: Lazy<Any?> =
        lazy { BooleanStateHolder(true) }
    // The main pair follows the same pattern with its own holder, so main and io never share an
    // instance even though both are built with true.
    private val mainScheduler: Lazy<Any?> =
        lazy { mainWorker.value }
    private val mainExecutor: Lazy<Any?> =
        lazy { mainWorker.value }
    private val mainWorker: Lazy<Any?> =
        lazy { BooleanStateHolder(true) }
    // The default pair shares defaultWorker, the only holder built with false.
    private val scopeProvider: Lazy<Any?> =
        lazy { defaultWorker.value }
    private val defaultExecutor: Lazy<Any?> =
        lazy { defaultWorker.value }
    private val defaultWorker: Lazy<Any?> =
        lazy { BooleanStateHolder(false) }

    // accountSession is what getOfferCatalog returns. It and deviceFingerprints both come from
    // personalInfoController and are both cast to PersonalInfoService.
    private val accountSession: Lazy<Any?> =
        lazy { application.controller.personalInfoController.fingerprintService }
    private val deviceFingerprints: Lazy<Any?> =
        lazy { application.controller.personalInfoController.deviceFingerprints }

    // Takes sdkController and statisticsTracker straight from the controller rather than through
    // statManager, but it still calls getAppContext, so appContext is resolved first.
    private val speedTester: Lazy<Any?> =
        lazy {
            SpeedTestRepository(
                getAppContext(),
                application.controller.sdkController,
                application.controller.statisticsTracker
            )
        }

    // Non-null casts like this one throw if the cached value is null or of another type. The
    // getters with nullable return types let a null pass through instead.
    fun getAppContext(): Context {
        return appContext.value as Context
    }

    // Returns the application's dataCache as AppPreferences; a null value passes through the
    // nullable cast.
    fun getPreferences(): AppPreferences? {
        return preferences.value as AppPreferences?
    }

    fun getStatManager(): StatisticsTracker {
        return statManager.value as StatisticsTracker
    }

    fun getContractController(): ConfigurationDataController {
        return contractController.value as ConfigurationDataController
    }

    fun getTracker(): EventTracker? {
        return tracker.value as EventTracker?
    }

    fun getLocalStore(): ApplicationConfig? {
        return localStore.value as ApplicationConfig?
    }

    // The first call opens the database with the application context, and that instance is kept
    // for the locator's lifetime.
    fun getDatabase(): SelfcareRoomDatabase {
        return database.value as SelfcareRoomDatabase
    }

    // The cached object is an AuthRepository built with a fresh ServiceConfig and with this
    // locator, so it can reach the other entries; callers receive it as RequestApi.
    fun getContentLoader(): RequestApi {
        return dataProvider.value as RequestApi
    }

    fun getApiClient(): NetworkMonitor {
        return httpClient.value as NetworkMonitor
    }

    // Backed by a TokenRepository that receives this locator; callers receive it as TokenProvider.
    fun getCacheRepository(): TokenProvider? {
        return cacheRepository.value as TokenProvider?
    }

    fun getUserController(): SessionUserController {
        return userController.value as SessionUserController
    }

    fun getBillingDetails(): TagCache {
        return billingDetails.value as TagCache
    }

    fun getExtendedUsersController(): ExtendedUsersController {
        return extendedUsers.value as ExtendedUsersController
    }

    fun getMultiPackFetcher(): MultiPackFetcher? {
        return multiPackFetcher.value as MultiPackFetcher?
    }

    fun getFactureDataController(): FactureDataController {
        return factureController.value as FactureDataController
    }

    fun getConsoDetails(): ConsoController.MobileConsoDetailsFetcher? {
        return consoDetails.value as ConsoController.MobileConsoDetailsFetcher?
    }

    fun getConsoSummary(): ConsoController.MobileConsoDataFetcher? {
        return consoSummary.value as ConsoController.MobileConsoDataFetcher?
    }

    fun getShopStore(): JalsaRelViewModel.WifiSettingsCache? {
        return shopStore.value as JalsaRelViewModel.WifiSettingsCache?
    }

    fun getAccountStore(): ActivationDiagnosticController.PrecheckController? {
        return accountStore.value as ActivationDiagnosticController.PrecheckController?
    }

    fun getSubscriptionStore(): ActivationDiagnosticController.ActivationRequestController? {
        return subscriptionStore.value as ActivationDiagnosticController.ActivationRequestController?
    }

    // The stored object is a DebugSettingsStore, returned here as DebugSettings. stateActions is
    // built with this same instance.
    fun getDeviceRegistry(): DebugSettings? {
        return deviceRegistry.value as DebugSettings?
    }

    fun getUserProfile(): ConsoController.RoamingCountriesFetcher? {
        return userProfile.value as ConsoController.RoamingCountriesFetcher?
    }

    fun getSubscriptionWriter(): ActivationDiagnosticController.RestrictedOrderTrackingController? {
        return subscriptionWriter.value as ActivationDiagnosticController.RestrictedOrderTrackingController?
    }

    fun getSpeedTester(): SpeedTestRepository? {
        return speedTester.value as SpeedTestRepository; }

    fun getCatalogRepository(): AssistanceRubriqueController {
        return catalogRepository.value as AssistanceRubriqueController
    }

    // offerRepository comes from the reference data controller's remote rubriques.
    fun getOfferRepository(): AssistanceRubriqueController {
        return offerRepository.value as AssistanceRubriqueController
    }

    fun getOfferCatalog(): PersonalInfoService? {
        return accountSession.value as PersonalInfoService?
    }

    fun getDeviceFingerprints(): PersonalInfoService? {
        return deviceFingerprints.value as PersonalInfoService?
    }

    fun getDefaultScheduler(): ScopeProvider? {
        return scopeProvider.value as ScopeProvider?
    }

    fun getDefaultExecutor(): ScopedExecutor? {
        return defaultExecutor.value as ScopedExecutor?
    }

    fun getSearchClient(): DashboardPageController? {
        return searchClient.value as DashboardPageController?
    }

    fun getIoScheduler(): ScopeProvider? {
           return ioScheduler.value as ScopeProvider?
       }

    fun getIoExecutor(): ScopedExecutor? {
           return ioExecutor.value as ScopedExecutor?
       }

    fun getMainExecutor(): ScopedExecutor? {
           return mainExecutor.value as ScopedExecutor?
       }

    fun getMainScheduler(): ScopeProvider? {
           return mainScheduler.value as ScopeProvider?
       }

    val wifiRepository2: TagCache?
        get() = wifiRepository.value as TagCache?

    val offerController2: ConsoDataController
        get() = offerController.value as ConsoDataController

    val currentUserId2: String
        get() = currentUserId.value as String

    val stateActions2: StateActions
        get() { return stateActions.value as StateActions }
    val billingGateway2: TagCache
        get() = billingGateway.value as TagCache

    val billingRepository2: TagCache?
        get() = billingRepository.value as TagCache?
    // The executors of the app's background work (disk, network, main thread).
    val appExecutors: app.executors.AppExecutors by lazy { app.executors.AppExecutors() }

    // The third-party payment screens' fetchers: purchase options (read) and payment settings.
    fun getProfileReader(): ConsoController.ThirdPartyOptionsFetcher = application.controller.consoController.thirdPartyOptions

    // Unlike the lazy-backed getters, this one walks the controller chain on every call, so it
    // always reflects whatever consoController holds at that moment.
    fun getProfileWriter(): ConsoController.ThirdPartyPaymentFetcher = application.controller.consoController.thirdPartyPayment

    companion object {
        private val LOG =
            LoggerFactory.getLogger(ServiceLocator::class.java)
    }
}
