package app.resources

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.core.app.NotificationManagerCompat
import app.executors.AppPreferences
import com.dalrera.android.services.alerting.ip.AlertData

/**
 * Base Application for every product: the one class that callers cast the application to.
 * The product's Application (MonCompteApplication) extends it.
 */
abstract class SelfcareApplication : Application(), analytics.EventTracker {

    /**
     * The product's id.
     */
    abstract val appId: Int

    /**
     * Called once the user session has been reset.
     */
    abstract fun onSessionReset()

    /**
     * A push alert reached the app; the product decides what it does with it.
     */
    abstract fun onAlertReceived(alertData: AlertData)

    /**
     * Reflects the last lifecycle event of any activity, not a count of visible ones. A pause of
     * one activity sets it false even if another is still shown.
     */
    var isInForeground: Boolean = true
        private set

    /** The executors of the app's cache work, made on first use. */
    val dataCache: AppPreferences by lazy { AppPreferences() }

    // The store of the known lines: BaseFragment's settings, the line selection's line store.
    val sessionRepository: identity.SessionRepository by lazy { identity.SessionDataSource(this) }

    /** The app's int settings and the signal that its shown data changed, made on first use. */
    val dataManager: DataManager by lazy { DataManager(this) }

    // The shared state holders and the steps the main screen runs (error setting, privacy state, notification filter; privacy and start-up steps).
    private val appRepositories by lazy { AppRepositories(dataManager) }
    private val appUseCases by lazy { AppUseCases() }
    fun repositories(): AppRepositories = appRepositories
    fun useCases(): AppUseCases = appUseCases

    override fun onCreate() {
        // The web services' configuration reads the application context through this holder.
        app.util2.ContextHolder.getInstance(this)
        // The lifecycle tracking is set up only when this process name equals the package name;
        // a null name (process not found) skips it.
        if (packageName == currentProcessName()) {
            registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                    isInForeground = true
                }

                override fun onActivityStarted(activity: Activity) {
                    isInForeground = true
                }

                override fun onActivityResumed(activity: Activity) {
                    isInForeground = true
                    if (activity is MainActivity) currentActivity = activity
                }

                override fun onActivityPaused(activity: Activity) {
                    isInForeground = false
                }

                override fun onActivityStopped(activity: Activity) {
                    isInForeground = false
                }

                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
                }

                override fun onActivityDestroyed(activity: Activity) {
                    isInForeground = false
                    if (currentActivity === activity) currentActivity = null
                }
            })
            startServices()
        }
        super.onCreate()
    }

    // Starts the core services with the app's settings, HTTP client and start facts, then the product's SDKs.
    private fun startServices() {
        val okHttpClient = clientFactory.getOkHttpClient(com.welvelia.android.selfcare.webservice.BaseWebService.AuthType.NO_AUTH, com.welvelia.android.selfcare.webservice.BaseWebService.ClientMode.BASIC)
        val appConfig = app.config5.AppConfig.newBuilder().setContext(this)
            .setXmsInjector(app.xms.XmsInjector(this, app.xms.XmsInjectorConfig(debug, app.xms.XmsInjectorConfig.PlatformPolicy.AUTO))).build()
        // The first run is the first start of the services on this install.
        val firstRun = dataManager.preferences.getInt("services_started", 0) == 0
        dataManager.preferences.putInt("services_started", 1)
        app.init.ServicesInitializer.createBuilder().setSettings(appConfig)
            // The services' credentials: a plain stand-in, the package name and no password.
            .setTokenCallback(object : app.init.SecurityToken {
                override fun getLogin() = packageName
                override fun getPassword() = ""
            })
            .setConfig(object : app.init.ServicesConfig {
                override val isFlushOnStart = true
                override val cloudProjectNumber: Long? = null
                override val settings: Map<String, String>? = null
            })
            // Null facts fall back to the device's own (build, model, SIM).
            .setCallback(object : app.init.ServicesCallback {
                override fun getAccountType() = app.init.ServicesInitializer.AccountType.IDENTIFIED
                override fun getOkHttpClient() = okHttpClient
                override fun isFirstRun() = firstRun
                // What the store's referrer service gave this install, as the install referrer client read and kept it.
                override fun getInstallReferrer(): com.dalrera.android.services.common.api.data.InstallReferrer? =
                    kotlinx.coroutines.runBlocking { dalrera.installreferrer.DalreraInstallReferrer.requireInstance().client.getInstallReferrer() }
                override fun getSoftwareVersion(): String? = null
                override fun getDeviceName(): String? = null
                override fun simCode(): String? = null
                override fun isSunTagReportEnabled() = true
                override fun isInstallReferrerEnabled() = true
                override fun isIdentityEnabled(identity: com.dalrera.android.services.common.api.data.Identity) = true
            })
            .start()
        initSdk(okHttpClient, appConfig, app.core.CoreDataServiceInjector.requireInstance().databaseStore)
    }

    /**
     * Removes the app's notifications from the status bar.
     */
    fun clearNotifications() {
        NotificationManagerCompat.from(this).cancelAll()
    }

    /**
     * The name of the process this runs in, or null when the list of running processes is null
     * or no entry matches this process id.
     */
    private fun currentProcessName(): String? {
        val pid = android.os.Process.myPid()
        val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        return am.runningAppProcesses?.firstOrNull { it != null && it.pid == pid }?.processName
    }

    companion object {
        /**
         * Initial value of a state version, which is only increased.
         */
        const val DEFAULT_VALUE = 0

        @JvmField
        var debug = false
    }

    // The product's hook for setting up its own SDKs with the app's HTTP client, settings and event tracker.
    abstract fun initSdk(okHttpClient: okhttp3.OkHttpClient, appConfig: app.config5.AppConfig, eventTracker: poll.repository.EventTracker)

    // Registry and network members, each built on first use: the controller registry,
    // the factory of the web services' HTTP clients and the service locator.
    val controller: com.welvelia.android.selfcare.data.controller.ControllerRegistry by lazy {
        com.welvelia.android.selfcare.data.controller.LazyControllerFactory(this)
    }
    val clientFactory: auth.HttpProvider by lazy { auth.HttpClientFactory(this) }
    val appComponent: ServiceLocator by lazy { ServiceLocator(this) }
    // The app's main screen while it is shown (the last one resumed, until it is destroyed).
    var currentActivity: MainActivity? = null
        private set
    // Opens a path of the app's router on the main screen, when one is shown.
    fun navigateToView(path: String, extras: Bundle?) {
        currentActivity?.navigateToView(path, extras)
    }
    // Signs the user out: the session is no longer active, the registry's controllers are paused
    // and their session state (the selected line, its state, the cached data) reset.
    fun logout() {
        app.selfcare.prefs.BiometryHelper.setSessionActive(this, false)
        controller.onPause()
        controller.resumeAll()
    }
    // The help screen's reset: each known line is saved signed out (no longer active); unless
    // keepAccounts, its account on the device (a missing one or a failed removal is ignored) and the
    // line itself go too. The known lines are read again for the drawer's accounts, then the app
    // leaves the signed-in pages by the navigator's "/dashboard_not_connected" route, which signs
    // the session out.
    fun logoutUser(keepAccounts: Boolean) {
        val accounts = com.dalrera.android.services.account.DalreraAccount.getInstance()
            .getAccountSet(getString(accounttypes.AccountTypes.primary.labelResId)).accountManager
        sessionRepository.loadLines().forEach {
            sessionRepository.saveSelection(it, false)
            if (!keepAccounts) {
                try {
                    it.login?.let { login -> accounts.deleteAccount(login) }
                } catch (e: com.dalrera.android.services.account.api.repository.IAccountManagerWrapper.AccountNotAvailableException) {
                } catch (e: com.dalrera.android.services.account.api.repository.IAccountManagerWrapper.DeleteAccountException) {
                }
                sessionRepository.removeLine(it, true)
            }
        }
        controller.lineSelectionController.markLinesStale()
        currentActivity?.refreshSessionData()
        navigateToView("/dashboard_not_connected", null)
    }
    // The app's view model factory (BaseFragment's default one).
    val viewModelFactory: androidx.lifecycle.ViewModelProvider.Factory by lazy { app.navigation2.AppViewModelFactory(this) }
    // Closes the screen shown over the main screen (its callers go on with the main screen).
    fun closeActivity() {
        currentActivity?.popBackStackSafely()
    }
    // The background tasks' scheduler: three workers (high, medium and low priority), started on first use.
    val jobScheduler: app.task.TaskScheduler by lazy { app.task.TaskExecutor(3).also { it.start() } }

    // The application is the app's event tracker: its events go to the registry's statistics.
    override fun track(event: analytics.BaseEvent) = controller.statisticsTracker.track(event)
    override fun applyTo(builder: com.dalrera.android.services.common.api.data.Event.Builder) =
        controller.statisticsTracker.applyTo(builder)

    // The local data reset after an upgrade of the major or minor version (OnNewVersionInstalledReceiver):
    // the files of the data folder and the direct entries of the cache folder go.
    fun resetLocalData() {
        fileList().forEach { deleteFile(it) }
        cacheDir.listFiles()?.forEach { it.delete() }
    }

    fun sendStatistic(category: String?, action: String?, label: String?) = track(analytics.SimpleEvent(category, action, label))
}
