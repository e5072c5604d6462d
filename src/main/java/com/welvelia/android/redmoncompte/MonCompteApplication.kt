package com.welvelia.android.redmoncompte

import app.AppIds
import app.chat.ChatNotificationIntent
import com.dalrera.android.services.alerting.ip.AlertData
import com.dalrera.android.services.common.api.data.Event
import com.mitanix.dimelosdk.main.MessengerCore
import com.welvelia.android.redmoncompte.appwidget.AppWidgetUpdateWorker
import app.config5.AppConfig
import app.resources.SelfcareApplication
import okhttp3.OkHttpClient
import poll.repository.EventTracker
import org.slf4j.LoggerFactory
import authentication.AuthenticationCallback
import authentication.AuthenticationConfig
import authentication.AuthenticationManager
import authentication.PasswordManager
import com.dalrera.android.services.authent.ws.asc.PasswordWsProvider
import authentication.TokenConfig
import config.CasAuthConfig
import sdk.BaseWebService
import setup.ServicesSetupDataService

class MonCompteApplication : SelfcareApplication() {

    override val appId: Int
        get() = AppIds.id

    override fun initSdk(okHttpClient: OkHttpClient, appConfig: AppConfig, eventTracker: EventTracker) {
        // The sign-in SDK (CAS/ASC) that the login, password and OTP screens reach through BaseWebService,
        // on the app's HTTP client and event tracker; CAS 4 (the OTP steps need it); the app's own
        // client credentials: none.
        val authConfig = AuthenticationConfig(this, CasAuthConfig(packageName, 0, "4", null, null), TokenConfig(packageName))
        val authCallback = object : AuthenticationCallback {
            override val okHttpClient: OkHttpClient? = okHttpClient
            override val analyticsCall: EventTracker = eventTracker
            // What the app holds for the signed-in login: its CAS token, in the token cache (the password change's token).
            override suspend fun resolve(key: String): Any? = appComponent.getBillingDetails().tag
        }
        val setup = object : ServicesSetupDataService {}
        BaseWebService.init(
            AuthenticationManager(authConfig, authCallback, setup),
            PasswordManager(authConfig, authCallback, setup, { PasswordWsProvider(authConfig, authCallback, setup) })
        )

        initPrivacy(okHttpClient, appConfig, eventTracker)

        initCdn(okHttpClient, appConfig, eventTracker)

        // The install referrer client: it reads once what the store's referrer service gives this install (the
        // services' launch sends it), its events to the app's tracker.
        dalrera.installreferrer.DalreraInstallReferrer.newBuilder().setContext(this)
            .setCallback(object : dalrera.installreferrer.ReferrerHost { override val eventTracker: EventTracker = eventTracker })
            .build()

        initAlerting(appConfig, eventTracker)

        initAccount(okHttpClient, appConfig, eventTracker)

        initInAppMessaging(okHttpClient, appConfig, eventTracker)
    }

    override fun onSessionReset() {
        // Widgets are refreshed after a session reset but keep their stored state.
        AppWidgetUpdateWorker.enqueue(this, asUser = false)
    }

    override fun onAlertReceived(alertData: AlertData) {
        // Alerts with no remote message or no data map are ignored.
        alertData.remoteMessage?.data?.let {
            val uid = it["uid"] as String?

            // Tracking de la réception
            applyTo(Event.newBuilder().type("notif_rc").key("notif_rc_received").addToKvStore("idAsc", uid))

            // The registry's controllers already made are paused (promotions refreshed, sync
            // reset) before the payload goes to the chat library.
            controller?.onPause()

            // Transmission du message à la librairie chat mitanix
            MessengerCore.handleMapWithDefault(this, it, ChatNotificationIntent(appComponent, uid))
        }

    }

    // The privacy SDK: built here with the app's HTTP client, settings and event tracker, it
    // registers its consent check on the app's return to the foreground and its controller with PrivacySdk,
    // which the main screen reads once a line is signed in.
    private fun initPrivacy(okHttpClient: OkHttpClient, appConfig: AppConfig, eventTracker: EventTracker) {
        val services = app.core.CoreDataServiceInjector.requireInstance()
        privacy.DalreraPrivacy.newBuilder()
            .setApplicationSettings(appConfig)
            .setPrivacyConfig(privacy.PrivacyConfig(
                privacySource = packageName,
                privacyPolicyUrl = "https://consent.example/confidentialite",
                vendorListUrl = "https://consent.example/partenaires"
            ))
            .setPrivacyCallback(object : privacy.api.PrivacyDependencies {
                override val dataStore = eventTracker
                override val httpClient = okHttpClient
                override val apiClient: app.config.ConfigSource = services.authStore
                // The privacy calls go with the CAS token the app holds for the signed-in line.
                override suspend fun fetchSession(session: com.dalrera.android.services.privacy.model.PrivacySession) =
                    appComponent.getBillingDetails().tag
                override val eventLogger = eventTracker
                override fun lockService() = services.analyticsService as com.dalrera.android.services.core.dataservice.impl.LockServiceImpl
            })
            .setPrivacyDataServiceListener(object : privacy.api.PrivacyConsentSetter {
                // Changed consents are marked in the services' request state, whose next sync sends them.
                override suspend fun setConsentGiven(value: Boolean): Any? {
                    val dao = services.coreDataService.loadDatabase()?.realtimeTagDao() ?: return null
                    val config = dao.getRequestConfig() ?: app.initstatus.model.RequestConfiguration()
                    if (value) config.consentsChangedTs = System.currentTimeMillis()
                    dao.insertRequestConfig(config)
                    return null
                }
            })
            .build()
    }

    // The CDN SDK: its encrypted database, its content repository (the CDN's files on the app's
    // HTTP client, its events to the app's tracker) and the tutorial's repository over both; each
    // registers itself as the instance its callers read (TutorialViewModel, LegalViewModel).
    private fun initCdn(okHttpClient: OkHttpClient, appConfig: AppConfig, eventTracker: EventTracker) {
        val cdnDatabase = com.dalrera.android.services.core.sfr.database.CdnDatabaseDataServiceImpl(appConfig)
        val cdnContent = app.cdn.CdnContentRepository(appConfig, cdnDatabase, object : core.CoreCallback {
            override fun okHttpClient(): OkHttpClient? = okHttpClient
            override fun getEventTracker(): EventTracker = eventTracker
        })
        app.cdn.TutorialRepository(appConfig, cdnDatabase, cdnContent)
        // The operator's applications catalogue (/help/apps): the cached list, refreshed from the CDN when stale.
        app.core.ApplicationCatalog.applicationService = app.cdn.CdnRepositoryImpl(appConfig, cdnDatabase, cdnContent)
    }

    // The alerting SDK: the push service hands each push to the app's push router, which shows it
    // through the app's alert handler (other push versions reach onAlertReceived through its listener).
    private fun initAlerting(appConfig: AppConfig, eventTracker: EventTracker) {
        val handler = alert.SelfcareAlertHandler(this, alert.AlertListener { onAlertReceived(it) })
        val router = app.alerting2.AlertRouter(appConfig)
        alerting.AlertingServices.init(router, handler, eventTracker) { isInForeground }
        // The push token the device holds goes to the alerting services at start (a new one comes through onNewToken).
        router.registerTokenListener()
        // An alert's web page keeps the operator's own pages (the web view's hosts) in its web view.
        com.dalrera.android.services.alerting.ui.DalreraAlertingUi.newBuilder()
            .hostProvider { host -> app.webview.LinkBuilder.isOperatorUrl("https://$host/") }
            .build()
    }

    // The in-app messaging (the banners and popups of the screens, welbevia.ui.ScreenViewModel): its manager
    // fetches the campaigns from the services platform on the app's HTTP client, with the signed-in line and
    // the remote settings, and counts the displays of their messages.
    private fun initInAppMessaging(okHttpClient: OkHttpClient, appConfig: AppConfig, eventTracker: EventTracker) {
        val settings = app.core.CoreDataServiceInjector.requireInstance().authStore
        inappmessaging.DalreraInAppMessaging.newBuilder()
            .setApplicationSettings(appConfig)
            .setConfig(object : app.welbevia.DataServiceConfig {
                override fun getExcludedScreens(): Collection<String> = emptyList()
            })
            .setCallback(object : app.welbevia.DataServiceCallback {
                override fun getClient() = okHttpClient
                override fun isEnabled() = true
                override fun getHostValue(): String? = null
                override fun getEventName(): String? = null
                override fun getResultHandler() = eventTracker
                override fun getEventReporter() = eventTracker
                override fun getConfiguration() = object : app.welbevia.DataServiceCallback.Configuration {
                    override fun getValue(key: String) = settings.getConfigValue(key, null)
                    override fun isInAppVoteEnabled() = false
                    override fun getLastInAppVoteTimestamp() = app.inappvote.InAppVoteRepository.getLastProposalTime(this@MonCompteApplication)
                    override fun getLastRatingTimestamp() = 0L
                    override fun getMinDaysBetweenProposals() = -1
                }
                override fun getConfigValue() = controller.lineSelectionController.hasActiveLine()
                override fun getUserId(): String? = controller.lineSelectionController.currentAccountId
                override fun getLine(): String? = controller.lineSelectionController.selectedLineCopy?.login
                override fun getEventParameter(name: String): String? = null
            })
            .build()
    }

    // The account SDK: the app's family of accounts (its type is the label the add-account
    // activity matches) on the device's accounts and the app's own sign-in; the add-account screens
    // report to the app's event tracker.
    private fun initAccount(okHttpClient: OkHttpClient, appConfig: AppConfig, eventTracker: EventTracker) {
        val accountType = getString(accounttypes.AccountTypes.primary.labelResId)
        com.dalrera.android.services.account.DalreraAccount.builder()
            .setApplicationSettings(appConfig)
            .addAccountSet(accountType, accounts.AccountSet(impl.AccountManagerWrapper(this, accountType), accounts.AccountRepository(accountType)))
            .setEventListener(object : configuration.EventTracker {
                override fun trackRequest(request: request.AccountRequest, response: response.AccountResponse) =
                    eventTracker.onEvent(Event.newBuilder().type("account").key(request.accountType).value(response.errorCode.toString()).build())

                override fun trackEvent(event: Event) = eventTracker.onEvent(event)
            })
            .setSessionManager(okHttpClient.newBuilder())
            .setConfigurationRepository(object : configuration.ConfigurationRepository {})
            .build()
    }

    companion object {
        const val stateVersion = SelfcareApplication.DEFAULT_VALUE

        private val logger = LoggerFactory.getLogger(MonCompteApplication::class.java)
    }
}
