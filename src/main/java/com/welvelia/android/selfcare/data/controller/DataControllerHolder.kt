/*
 * Keeps one instance of each data controller the application uses, building each on its first
 * request and handing back the same object afterwards, so every caller shares it. The getters read
 * and write private nullable fields, and some build their controller from another getter's result:
 * the statistics tracker pulls in the line selection controller, and the message client pulls in
 * the tracker. The bulk lifecycle methods go through the getters, so they create any controller
 * not yet built before forwarding a call to it, while onPause reads the fields directly. release
 * clears four cached instances so that the next request for each builds a new one.
 */
package com.welvelia.android.selfcare.data.controller

import app.activation5.LineRefresher
import android.app.Activity
import app.resources.SelfcareApplication
import tag.cache.ExpiringCache
import tag.cache.TagCache
import com.welvelia.android.selfcare.preferences.multipreferences.MultiPreferences
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import tracking.TrackerProvider

/**
 * Ensemble des controlleurs nécessaire à l'application.
 */
abstract class DataControllerHolder(protected var mApp: SelfcareApplication) : ControllerRegistry {

    /**
     * Built once and kept in the field named environment, which nothing here resets, so every
     * later call returns the same ExpiringCache created with "PROD".
     */
    override fun getTagCache(): TagCache {
        return environment ?: ExpiringCache("PROD").also {
            environment = it
        }
    }

    override fun getMultiPreferences(): MultiPreferences {
        // The store is opened with the name "selfcare" and the application's content resolver and
        // package name, then cached like the controllers.
        return multiPreferences ?: MultiPreferences("selfcare", mApp.contentResolver, mApp.packageName).also {
            multiPreferences = it
        }
    }

    /**
     * Each nullable field caches the object its getter builds. Null means not built yet, or, for
     * uiManager, commonController, v3dManager and contractSource, dropped by release.
     */
    private var environment: TagCache? = null
    private var multiPreferences: MultiPreferences? = null
    private var subscriptionController: OptinManager? = null
    private var paymentController: ServiceProvider? = null
    private var offerController: JalsaRelViewModel? = null
    private var historyController: StargetBannerController? = null
    private var cartController: DashboardController? = null
    private var v3dManager: SdkController? = null
    private var commonController: SessionUserController? = null
    private var accountController: RdvConsultationController? = null
    private var syncController: MessagerieController? = null
    private var messageClient: MessageClientManager? = null
    private var uiManager: StatisticsTracker? = null
    private var updateController: MitanixChatManager? = null
    private var securityController: ServicesController? = null
    private var networkController: ContractController? = null
    private var linkController: ConsoDataController? = null
    private var ticketController: PersonalInfoController? = null
    private var alarmController: ActivationDiagnosticController? = null
    protected var ticketLegacyController: NotificationDiagnosticController? = null
    private var profileController: ConsoController? = null
    private var refreshController: TerminalInfoController? = null
    private var defaultController: RemoteConfigBase? = null
    private var sessionController: AccountSessionController? = null
    @JvmField
    protected var apiController: CallActions? = null
    @JvmField
    protected var baseController: DataController? = null
    private var cacheController: ConfigurationDataController? = null
    private var contractSource: LineRefresher? = null
    private var contactController: CockpitController? = null
    private var invoiceController: ExtendedUsersController? = null
    /**
     * Consulte les informations de facturation
     */
    private var factureDataController: FactureDataController? = null
    private var billingController: ServiceDataController? = null
    private var promoController: ReferenceDataController? = null
    private var trackingController: ControllerHub? = null

    companion object {
        @JvmField
        protected val logger: Logger = LoggerFactory.getLogger(
                DataControllerHolder::class.java)
    }

    /**
     * Like the other getters, this returns the cached instance or builds one from the application
     * and stores it. The return type is nullable, yet this path never yields null.
     */
    override fun getOptinManager(): OptinManager? {
        return subscriptionController ?: OptinManager(mApp).also {
            subscriptionController = it
        }
    }

    override fun getContractController(): ServiceProvider? {
        return paymentController ?: ServiceProvider(mApp).also {
            paymentController = it
        }
    }

    override fun getNotificationController(): JalsaRelViewModel? {
        return offerController ?: JalsaRelViewModel(mApp).also {
            offerController = it
        }
    }

    override fun getStargetBannerController(): StargetBannerController? {
        return historyController ?: StargetBannerController(mApp).also {
            historyController = it
        }
    }

    override fun getDashboardController(): DashboardController? {
        return cartController ?: DashboardController(mApp).also {
            cartController = it
        }
    }

    /**
     * Each listed controller is fetched through its getter, so one never requested is created just
     * to receive onStop. The tracker gets stopTracking and the chat manager gets resetAscId
     * instead of onStop.
     */
    override fun resumeAll() {
        getReferenceDataController()?.onStop()
        getContractRelay()?.onStop()
        getFactureDataController()?.onStop()
        getConsoController()?.onStop()
        getLineSelectionController().onStop()
        getTerminalInfoController()?.onStop()
        getConsoDataController()?.onStop()
        getExtendedUsersController().onStop()
        getStatisticsTracker().stopTracking()
        getActivationDiagnosticController()?.onStop()
        getMessagerieController()?.onStop()
        getDashboardController()?.onStop()
        getPersonalInfoController()?.onStop()
        getCockpitController()?.onStop()
        getStargetBannerController()?.onStop()
        getMitanixChatManager()?.resetAscId()
        getNotificationController()?.onStop()
        getDefaultCallController()
        getServiceDataController().onStop()
        getOptinManager()?.onStop()
        getAccountSessionController().onStop()
    }

    override fun getFactureDataController(): FactureDataController? {
        return factureDataController ?: FactureDataController(mApp).also {
            factureDataController = it
        }
    }

    override fun getActivationDiagnosticController(): ActivationDiagnosticController? {
        return alarmController ?: ActivationDiagnosticController(mApp).also {
            alarmController = it
        }
    }

    override fun getControllerHub(): ControllerHub? {
        return trackingController ?: ControllerHub(mApp).also {
            trackingController = it
        }
    }

    /**
     * Walks the same controllers in the same order as resumeAll, but calls onDestroy on each,
     * startTracking on the tracker and updateAscId on the chat manager. Controllers not yet built
     * are created first.
     */
    override fun initAll() {
        getReferenceDataController()?.onDestroy()
        getContractRelay()?.onDestroy()
        getFactureDataController()?.onDestroy()
        getConsoController()?.onDestroy()
        getLineSelectionController().onDestroy()
        getTerminalInfoController()?.onDestroy()
        getConsoDataController()?.onDestroy()
        getExtendedUsersController().onDestroy()
        getStatisticsTracker().startTracking()
        getActivationDiagnosticController()?.onDestroy()
        getMessagerieController()?.onDestroy()
        getDashboardController()?.onDestroy()
        getPersonalInfoController()?.onDestroy()
        getCockpitController()?.onDestroy()
        getStargetBannerController()?.onDestroy()
        getMitanixChatManager()?.updateAscId()
        getNotificationController()?.onDestroy()
        getDefaultCallController()
        getServiceDataController().onDestroy()
        getOptinManager()?.onDestroy()
        getAccountSessionController().onDestroy()
    }

    override fun getMitanixChatManager(): MitanixChatManager? {
        return updateController ?: MitanixChatManager(mApp).also {
            updateController = it
        }
    }

    /**
     * Building this controller needs the extended users controller, so a first call also builds
     * that one if missing and shares the instance kept in invoiceController.
     */
    override fun getAccountSessionController(): AccountSessionController {
        return sessionController ?: AccountSessionController(mApp, getExtendedUsersController()).also {
            sessionController = it
        }
    }

    override fun getSdkController(): SdkController {
        // Implémentation choisie selon le support et le flag Firebase
        return v3dManager ?: when {
            // The check runs only while v3dManager is null. Once an implementation is cached,
            // later changes to the flag have no effect until release clears the field.
            SdkController.VERSION_CHECK.isAndroid10OrLater() && mApp.controller.getConfigurationDataController().isFeatureEnabled("firebase_feature_v3d", true) -> {
                EqAgentInfoRepository(mApp).also {
                    v3dManager = it
                }
            }
            else -> {
                // Taken on any device below Android 10, or when the configuration reports the flag
                // as off.
                SpeedTestRepositoryImpl(mApp).also {
                    v3dManager = it
                }
            }
        }
    }

    override fun getPersonalInfoController(): PersonalInfoController? {
        return ticketController ?: PersonalInfoController(mApp).also {
            ticketController = it
        }
    }

    override fun getExtendedUsersController(): ExtendedUsersController {
        return invoiceController ?: ExtendedUsersController(mApp).also {
            invoiceController = it
        }
    }

    override fun getTerminalInfoController(): TerminalInfoController? {
        return refreshController ?: TerminalInfoController(mApp).also {
            refreshController = it
        }
    }

    /**
     * Always null in this class, so the calls to it in resumeAll, initAll and release do nothing
     * unless a subclass overrides it.
     */
    override fun getDefaultCallController(): DefaultCallController? {
        return null
    }

    /**
     * refreshAll reaches the reference data controller and reset reaches the messagerie
     * controller, the same objects that their getters hand out.
     */
    override fun onPause() {
        // Agit seulement sur les contrôleurs déjà créés
        promoController?.refreshAll()
        syncController?.reset()
    }

    override fun getConfigurationDataController(): ConfigurationDataController? {
        return cacheController ?: ConfigurationDataController(mApp).also {
            cacheController = it
        }
    }

    override fun getConsoDataController(): ConsoDataController? {
        return linkController ?: ConsoDataController(mApp).also {
            linkController = it
        }
    }

    override fun getServicesController(): ServicesController? {
        return securityController ?: ServicesController(mApp).also {
            securityController = it
        }
    }

    /**
     * Built from the tracker provider, an OmnitureStatManager and the line selection controller,
     * which is created here if needed. After release clears both uiManager and commonController,
     * the next call pairs a new tracker with a new line selection controller.
     */
    override fun getStatisticsTracker(): StatisticsTracker {
        return uiManager ?: StatisticsTracker(
                TrackerProvider.get(),
                OmnitureStatManager(mApp),
                getLineSelectionController()).also {
            uiManager = it
        }
    }

    override fun getLineSelectionController(): SessionUserController {
        return commonController ?: SessionUserController(mApp).also {
            commonController = it
        }
    }

    // The screens a link reaches inside the app (call-back request, themed chat), built once.
    private val deepLinkController = lazy { DeepLinkController(mApp) }

    /**
     * lazy runs in its default synchronized mode, so the controller is created once even when two
     * threads ask at the same moment.
     */
    override fun getDeepLinkController(): DeepLinkController = deepLinkController.value

    // The country of the network the device is on (the debug settings may force one), built once.
    private val networkCountryProvider = lazy { accounts.NetworkCountryProvider(mApp, mApp.appComponent.getDeviceRegistry()!!) }

    /**
     * The !! in the initializer throws if the device registry is null. lazy stores no value after
     * a failed initializer, so the next call tries again.
     */
    override fun getNetworkCountryProvider(): accounts.NetworkCountryProvider = networkCountryProvider.value

    /**
     * Stored as a RemoteConfigBase but built as a DefaultDataController.
     */
    override fun getRemoteConfigBase(): RemoteConfigBase {
        return defaultController ?: DefaultDataController(mApp).also {
            defaultController = it
        }
    }

    override fun getMessagerieController(): MessagerieController? {
        return syncController ?: MessagerieController(mApp).also {
            syncController = it
        }
    }

    /**
     * The client takes the tracker when it is constructed. release clears uiManager but not
     * messageClient, so a client built earlier keeps the tracker it was given.
     */
    override fun getMessageClient(): MessageClientManager {
        return messageClient ?: MessageClientManager(mApp, getStatisticsTracker()).also {
            messageClient = it
        }
    }

    override fun getServiceDataController(): ServiceDataController {
        return billingController ?: ServiceDataController(mApp).also {
            billingController = it
        }
    }

    override fun getConsoController(): ConsoController? {
        return profileController ?: ConsoController(mApp).also {
            profileController = it
        }
    }

    /**
     * Calls onStart through the getters on each controller, building any that are missing. The
     * tracker and the chat manager get no call here.
     */
    override fun release() {
        getReferenceDataController()?.onStart()
        getContractRelay()?.onStart()
        getLineSelectionController().onStart()
        getFactureDataController()?.onStart()
        getConsoController()?.onStart()
        getTerminalInfoController()?.onStart()
        getConsoDataController()?.onStart()
        getExtendedUsersController().onStart()
        getActivationDiagnosticController()?.onStart()
        getMessagerieController()?.onStart()
        getDashboardController()?.onStart()
        getPersonalInfoController()?.onStart()
        getCockpitController()?.onStart()
        getStargetBannerController()?.onStart()
        getNotificationController()?.onStart()
        getDefaultCallController()
        getServiceDataController().onStart()
        getOptinManager()?.onStart()
        getAccountSessionController().onStart()
        // These fields are cleared after the onStart calls. The line selection controller started
        // above is then dropped, and any object already holding it or the old tracker keeps the
        // old instance.
        uiManager = null
        commonController = null
        v3dManager = null
        // The next getRemoteConfigController call reads localStore again from the account session
        // controller, which release keeps.
        contractSource = null
    }

    /**
     * Forwarded to the tracker, which getStatisticsTracker() creates if needed.
     */
    override fun attachActivity(activity: Activity) {
        getStatisticsTracker().onActivityResumed(activity)
    }

    override fun getCockpitController(): CockpitController? {
        return contactController ?: CockpitController(mApp).also {
            contactController = it
        }
    }

    /**
     * Forwards to the tracker's onActivityPaused, building the tracker first if needed.
     */
    override fun detachActivity(activity: Activity) {
        getStatisticsTracker().onActivityPaused(activity)
    }

    override fun getAccountController(): RdvConsultationController? {
        return accountController ?: RdvConsultationController(mApp).also {
            accountController = it
        }
    }

    override fun getContractRelay(): ContractController? {
        return networkController ?: ContractController(mApp).also {
            networkController = it
        }
    }

    override fun getReferenceDataController(): ReferenceDataController? {
        return promoController ?: ReferenceDataController(mApp).also {
            promoController = it
        }
    }

    /**
     * Forwards to the tracker's onActivityCreated, building the tracker first if needed.
     */
    override fun pauseActivity(activity: Activity) {
        getStatisticsTracker().onActivityCreated(activity)
    }

    /**
     * Built from the local store of the account session controller, so a first call may also build
     * that controller and the extended users controller it needs.
     */
    override fun getRemoteConfigController(): LineRefresher? {
        return contractSource ?: LineRefresher(
                getAccountSessionController().localStore).also {
            contractSource = it
        }
    }
}
