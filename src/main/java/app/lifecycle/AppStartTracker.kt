/*
 * Tracks app starts and stops through activity lifecycle callbacks and runs startup work, but only
 * in the main process. onActivityCreated reads a referrer from the launching intent into
 * pendingReferrer and starts background checks for the last exit reason and the install id.
 * onActivityStarted runs background database and service setup; for non-internal launches it also
 * sets isActive and calls finishStartup, which passes the pending referrer to a sync on the main
 * thread. onActivityStopped clears isActive and closes the event session once updateStartedCount
 * returns zero, so the next start repeats the startup path.
 */
package app.lifecycle

import android.app.Activity
import android.app.ActivityManager
import android.app.ApplicationExitInfo
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import app.lifecycle.ActivityLifecycleAdapter
import com.dalrera.android.services.common.api.data.Event
import com.dalrera.android.services.common.api.data.Referrer
import com.dalrera.android.services.common.api.data.Trigger
import com.dalrera.android.services.core.dataservice.impl.DataServiceManager
import com.dalrera.android.services.core.dataservice.impl.EventDataServiceImpl
import com.dalrera.android.services.core.dataservice.impl.PollDataServiceImpl
import com.dalrera.android.services.core.dataservice.impl.PushDataServiceImpl
import com.dalrera.android.services.core.dataservice.impl.SunDatabaseProvider
import config.AppVersioningDataService
import app.config.LockService
import install.InstallId
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory
import res.R
import app.config5.AppConfig
import apputils.AppUtils
import utils.IntentUtils

/**
 * Every service is obtained through a provider lambda when it is used, not held as an instance.
 * dispatcherIO is used only for exit-info reporting; the other coroutines use Dispatchers.IO
 * directly.
 */
internal open class AppStartTracker(
    private val dalreraApplicationSettings: AppConfig,
    private val flushOnStart: Boolean,
    private val getAppVersioningDataService: () -> AppVersioningDataService,
    private val getLockDisplayDataService: () -> LockService,
    private val getPushDataServiceImpl: () -> PushDataServiceImpl,
    private val getEventDataService: () -> EventDataServiceImpl,
    private val getSunUseAppDataServiceImpl: () -> DataServiceManager,
    private val getSunDatabaseDataServiceImpl: () -> SunDatabaseProvider,
    private val getSunDataService: () -> com.dalrera.android.services.core.dataservice.impl.AppInitializer,
    private val getConfigurationDataService: () -> PollDataServiceImpl,
    private val dispatcherIO: CoroutineContext = Dispatchers.IO
) : ActivityLifecycleAdapter() {

    /**
     * Set to true only by a non-internal start in the main process, and reset when the started
     * count reaches zero; while it is true, the create and start callbacks skip their startup
     * work.
     */
    open var isActive: Boolean = false

    /**
     * Written in onActivityCreated and read then cleared in finishStartup, so one referrer is
     * passed to at most one launchSync.
     */
    private var pendingReferrer: Referrer? = null

    /**
     * To prevent double reporting exit info we will memorize the last exit timestamp
     * Init to 0 so that the first value returned by the OS will always be reported
     */
    open var lastExitTimestamp: Long = 0

    /**
     * Maps an exit reason code to the name of its constant; a code not listed here comes back as
     * its decimal text.
     */
    private fun exitReasonName(reasonCode: Int): String =
        when (reasonCode) {
            ApplicationExitInfo.REASON_UNKNOWN                     -> "REASON_UNKNOWN"
            ApplicationExitInfo.REASON_EXIT_SELF                   -> "REASON_EXIT_SELF"
            ApplicationExitInfo.REASON_SIGNALED                    -> "REASON_SIGNALED"
            ApplicationExitInfo.REASON_LOW_MEMORY                  -> "REASON_LOW_MEMORY"
            ApplicationExitInfo.REASON_CRASH                       -> "REASON_CRASH"
            ApplicationExitInfo.REASON_CRASH_NATIVE                -> "REASON_CRASH_NATIVE"
            ApplicationExitInfo.REASON_ANR                         -> "REASON_ANR"
            ApplicationExitInfo.REASON_INITIALIZATION_FAILURE      -> "REASON_INITIALIZATION_FAILURE"
            ApplicationExitInfo.REASON_PERMISSION_CHANGE           -> "REASON_PERMISSION_CHANGE"
            ApplicationExitInfo.REASON_EXCESSIVE_RESOURCE_USAGE    -> "REASON_EXCESSIVE_RESOURCE_USAGE"
            ApplicationExitInfo.REASON_USER_REQUESTED              -> "REASON_USER_REQUESTED"
            ApplicationExitInfo.REASON_USER_STOPPED                -> "REASON_USER_STOPPED"
            ApplicationExitInfo.REASON_DEPENDENCY_DIED             -> "REASON_DEPENDENCY_DIED"
            ApplicationExitInfo.REASON_OTHER                       -> "REASON_OTHER"
            ApplicationExitInfo.REASON_FREEZER                     -> "REASON_FREEZER"
            else                                                   -> reasonCode.toString()
        }

    private fun checkInstallId(context: Context) {
        CoroutineScope(Dispatchers.IO).launch {
            // Only a fetched id that is not null and differs from the stored one is reported. For
            // example, a stored null and a fetched "x" gives an event with both values, while a
            // fetched null gives no event.
            val oldInstallId = InstallId.getInstallId(context)
            val newInstallId = InstallId.fetchInstallId(context)

            if (newInstallId != null && oldInstallId != newInstallId) {
                getEventDataService().onEvent(
                    Event.newBuilder()
                        .type(context.getString(R.string.event_type_app))
                        .key(context.getString(R.string.event_key_install_id_change))
                        .addToKvStore(context.getString(R.string.event_kv_previous_install_id), oldInstallId)
                        .addToKvStore(context.getString(R.string.event_kv_new_install_id), newInstallId)
                        .build()
                )
            }
        }
    }

    private fun reportExitInfo(context: Context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Putting NonCancellable in the context means the launched job has no cancellable
                // parent.
                CoroutineScope(dispatcherIO + NonCancellable).launch {
                    (context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)?.let { activityManager ->
                        activityManager.getHistoricalProcessExitReasons(context.packageName, 0 /* pid */, 1 /* count */)
                            ?.takeIf { it.isNotEmpty() }
                            ?.let { exitReports ->
                                exitReports.firstOrNull()?.let { exitReport ->
                                    if (exitReport.timestamp != lastExitTimestamp) {
                                        exitReport
                                    } else null
                                }?.let { exitReport ->
                                    lastExitTimestamp = exitReport.timestamp

                                    val reasonText = exitReasonName(exitReport.reason)

                                    getEventDataService().onEvent(
                                        Event.newBuilder()
                                            .type(context.getString(R.string.event_type_app))
                                            .key(context.getString(R.string.event_key_app_exit))
                                            .value(reasonText)
                                            .setExplicitReport(true)
                                            .build()
                                    )
                                }
                            }
                    }
                }
            }
        } catch (t: Exception) {
            // A caught exception is still reported as an app-exit event, with the value "error"
            // and the exception added to the key-value store.
            getEventDataService().onEvent(
                Event.newBuilder()
                    .type(context.getString(R.string.event_type_app))
                    .key(context.getString(R.string.event_key_app_exit))
                    .value("error")
                    .addToKvStore(t)
                    .setExplicitReport(true)
                    .build()
            )
        }
    }

    /**
     * If start() or the calls before the referrer handoff throw, the Throwable is swallowed and
     * pendingReferrer stays set for a later call.
     */
    private fun finishStartup(activity: Activity) {
        try {
            getSunDataService().start()
            if (flushOnStart) {
                getSunUseAppDataServiceImpl().launchSync()
            }

            getPushDataServiceImpl().syncNotificationsEnabled()

            // The referrer is copied and the field cleared before posting, so the posted lambda
            // uses this value even if pendingReferrer is reassigned before it runs on the main
            // looper.
            val referrer = pendingReferrer
            pendingReferrer = null
            Handler(activity.mainLooper).post {
                getSunDataService().launchSync(referrer)
            }
        } catch (t: Throwable) {
            // Startup failures are ignored
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        super.onActivityCreated(activity, savedInstanceState)

        // Skips referrer parsing and the background checks while the app is already active, and in
        // any process other than the main one.
        if (isActive) return

        val context = activity.applicationContext

        if (!AppUtils.isMainProcess(context)) return

        val intent = activity.intent ?: return

        // Deal with incoming intent Trigger and Referrer
        val trigger: Trigger? = if (intent.hasExtra("t_bkb_t")) {
            Trigger.importFromExternalBundle(intent.getBundleExtra("t_bkb_t"))
        } else null

        // Order of precedence: a trigger bundle first, then a referrer in the intent extras, then
        // the intent's data URI. If none of these is present, pendingReferrer becomes null.
        pendingReferrer = if (trigger != null) {
            Referrer.createFromTrigger(trigger)
        } else {
            Referrer.getReferrerFromBundleExtra(intent) ?: run {
                // check if its a universal link
                intent.dataString?.let { uri ->
                    if (!uri.isNullOrEmpty()) {
                        // A URI starting with either listed prefix gets the source "sun"; any
                        // other non-empty URI gets "unknown". An empty data string produces no
                        // referrer.
                        Referrer.UniversalLinkReferrer(
                            if (uri.startsWith("https://u.") ||
                                uri.startsWith("https://qlf-u.")) "sun"
                            else "unknown",
                            uri
                        )
                    } else null
                }
            }
        }

        // Both extras are removed after reading, so a later pass over the same intent object finds
        // no trigger or referrer extra.
        Referrer.removeReferrerExtra(intent)
        intent.removeExtra("t_bkb_t")

        reportExitInfo(activity.applicationContext)
        checkInstallId(activity.applicationContext)
    }

    override fun onActivityPaused(activity: Activity) {
        super.onActivityPaused(activity)
        updatePausedCount()
    }

    override fun onActivityStarted(activity: Activity) {
        super.onActivityStarted(activity)

        // Runs before the isActive check, so every start is counted even when startup work is
        // skipped.
        updateStartedCount()

        if (isActive) return

        val context = activity.applicationContext
        if (!AppUtils.isMainProcess(context)) return

        // Launch some startup procedures
        try {
            // Steps run in order inside one coroutine: the database is loaded first, so the
            // config-seeding step can use it before the versioning, launch-count, lock and session
            // calls.
            CoroutineScope(Dispatchers.IO).launch {
                val database = getSunDatabaseDataServiceImpl().loadDatabase()
                // Inserts a default RequestConfiguration only when none is stored. A null database
                // or DAO skips this step.
                database?.realtimeTagDao()?.let { if (it.getRequestConfig() == null) it.insertRequestConfig(app.initstatus.model.RequestConfiguration()) }
                getAppVersioningDataService().check()
                getConfigurationDataService().incrementActivityLaunch()
                getLockDisplayDataService().refresh()
                getEventDataService().startSession(true)
            }
        } catch (t: Throwable) {
            // Startup failures are ignored
        }

        // Internal launches do not mark the app as active
        if (activity.intent?.let(IntentUtils::isInternalLaunch) == true) return

        // An internal launch returns before this line, so isActive stays false and the next start
        // runs the background startup block again.
        isActive = true

        finishStartup(activity)
    }

    override fun onActivityStopped(activity: Activity) {
        super.onActivityStopped(activity)

        val startedCount = updateStartedCount()
        // Only a count of zero ends the active period; stops of other activities while some remain
        // started change nothing here.
        if (startedCount == 0) {
            val context = activity.applicationContext
            if (!AppUtils.isMainProcess(context)) return

            // Resetting isActive lets the next onActivityCreated and onActivityStarted run the
            // full startup path again.
            isActive = false

            // Close send event session
            val event = getEventDataService()
            event.closeSession()
            activity.intent
        }
    }

    companion object {
        private val logger = LoggerFactory.getLogger(AppStartTracker::class.java)
    }
}
