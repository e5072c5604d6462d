/*
 * Decides whether the app should start an in-app Play update, show a remote status dialog, or do
 * nothing, and publishes that decision on uiStateFlow. Two remote config values are each read once
 * and then observed: whether the update API is on, and the staleness threshold in days. A status
 * stream from ConfigProvider fills lastStatus, and checkForUpdate asks AppUpdateManager for
 * AppUpdateInfo. Both paths end in evaluateUpdateState, which does nothing while a query is
 * pending. Install progress from the registered listener goes to installStateFlow, close requests
 * go out on eventFlow, and the UI reports the user's choice through onStatusAction or
 * onStatusDismissed.
 */
package app.status

import android.app.Activity
import android.app.Application
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.Companion.APPLICATION_KEY
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import app.init.Analytics
import app.init.ConfigProvider
import app.util.PackageUtils
import com.dalrera.android.services.common.api.data.Event
import com.dalrera.android.services.common.api.data.Status
import com.dalrera.android.services.common.api.data.StatusAction
import com.google.android.gms.tasks.Task
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.InstallException
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * dispatcherIO is the context for the config reads started in loadAutoUpdateConfig and
 * loadUpdateApiConfig. The status collection in init does not use it.
 */
class AppUpdateViewModel(
    application: Application,
    private val dispatcherIO: CoroutineContext = Dispatchers.IO
) : AndroidViewModel(application) {

    /**
     * One-shot events are kept apart from uiState, so a finish request is delivered once instead
     * of being replayed to each new StateFlow collector.
     */
    sealed interface UiEvent {
        data object FinishActivityEvent : UiEvent
    }

    /**
     * The buffer lets a send complete before anyone collects. With receiveAsFlow, each event
     * reaches only one collector.
     */
    private val eventChannel: Channel<UiEvent> = Channel(
        Channel.BUFFERED
    )
    val eventFlow: Flow<UiEvent> = eventChannel.receiveAsFlow()

    /**
     * evaluateUpdateState reads this value back: when it already holds StartGoogleUpdate, a second
     * match clears it or finishes the screen rather than launching the update again.
     */
    private val uiState: MutableStateFlow<UiAction> = MutableStateFlow(UiAction.NoAction)
    val uiStateFlow: StateFlow<UiAction> = uiState
    /**
     * Written only by onInstallStateUpdate, and only while auto-update is enabled.
     */
    private val installStateMutable: MutableStateFlow<InstallProgress> = MutableStateFlow(InstallProgress.Idle)
    val installStateFlow: MutableStateFlow<InstallProgress> = installStateMutable
    /**
     * Atomic because it is written from IO-dispatcher coroutines and read from the listener and
     * from checkForUpdate.
     */
    private var isAutoUpdateEnabled = AtomicBoolean(false)
    /**
     * Threshold for the flexible auto-update branch. Staleness must be strictly greater, so with
     * 30 a value of 31 days qualifies and 30 does not.
     */
    private val daysCount = AtomicInteger(30)
    /**
     * Starts true, so statuses that arrive before the first checkForUpdate only cache lastStatus.
     * It is cleared when the query completes, or at once when auto-update is off.
     */
    private var checkingUpdate: Boolean = true
    /**
     * Set when a Play update or recommended-upgrade decision is made in a check cycle, and reset
     * by checkForUpdate. While it is set and info is present, evaluateUpdateState leaves uiState
     * untouched.
     */
    private var dialogShown: Boolean = false
    private var lastStatus: Status? = null
    private var appUpdateInfo: AppUpdateInfo? = null
    /**
     * Created on first access, which is the registerListener call in init.
     */
    val appUpdateManager: AppUpdateManager by lazy {
        createAppUpdateManager()
    }

    /**
     * A one-shot fetch and a continuous observation run side by side. A non-numeric fetched value
     * keeps the current count, but a non-numeric observed value resets it to 30. For example, "7"
     * sets 7 on either path, while "abc" is ignored by the fetch and turns into 30 when observed.
     */
    private fun loadAutoUpdateConfig() {
        viewModelScope.launch(context = dispatcherIO) {
            val daysCountValue =
                ConfigProvider.source()
                    .fetchValue("daysCountForGoogleAutoUpdate", "30")
            daysCountValue?.toIntOrNull()?.let { days ->
                daysCount.set(days)
            }
        }
        viewModelScope.launch(context = dispatcherIO) {
            ConfigProvider
                .source()
                .observeConfiguration("daysCountForGoogleAutoUpdate", "30")
                .flowOn(Dispatchers.IO)
                .collect { daysCountValue ->
                    daysCount.set(daysCountValue?.toIntOrNull() ?: 30)
                }
        }
    }

    /**
     * Same fetch-then-observe pattern for the on/off flag, and both paths go through
     * setAutoUpdateEnabled.
     */
    private fun loadUpdateApiConfig() {
        viewModelScope.launch(context = dispatcherIO) {
            val enableGoogleUpdateApi =
                ConfigProvider.source().fetchValue("enableGoogleUpdateApi", "false")
            enableGoogleUpdateApi?.let { setAutoUpdateEnabled(it) }
        }

        viewModelScope.launch(context = dispatcherIO) {
            ConfigProvider
                .source()
                .observeConfiguration("enableGoogleUpdateApi", "false")
                .flowOn(Dispatchers.IO)
                .collect { configValue ->
                    setAutoUpdateEnabled(configValue)
                }
        }
    }

    /**
     * Kept in a field so that onCleared unregisters the same instance that init registered.
     */
    private val listener = InstallStateUpdatedListener { state ->
        onInstallStateUpdate(state)
    }

    /**
     * The config loaders are launched first, the listener registration then forces creation of the
     * lazy manager, and the status collection starts last. Status values are produced on IO but
     * collected in viewModelScope's main dispatcher, so lastStatus and uiState are updated there.
     */
    init {
        loadUpdateApiConfig()
        loadAutoUpdateConfig()
        appUpdateManager.registerListener(listener)
        viewModelScope.launch {
            ConfigProvider
                .source()
                .statusFlow()
                .flowOn(Dispatchers.IO)
                .collect { status ->
                    lastStatus = status
                    // Each new status triggers a fresh evaluation, but evaluateUpdateState returns
                    // early while checkingUpdate is true.
                    evaluateUpdateState()
                }
        }
    }

    /**
     * A null or empty URL falls back to the store page for this package.
     */
    private fun openUpgradeUrl(url: String?) {
        if (url.isNullOrEmpty()) {
            openStore(getAppContext())
        } else {
            openUrl(getAppContext(), url)
        }
    }

    /**
     * toBoolean yields true only for "true" in any letter case. Null and any other text give
     * false.
     */
    private fun setAutoUpdateEnabled(it: String?) {
        try {
            isAutoUpdateEnabled.set(it.toBoolean())
        } catch (e: Exception) {
            isAutoUpdateEnabled.set(false)
        }
    }

    /**
     * All three conditions must hold. A mandatory action passes the first check even when
     * isUpdateBlocked is true, while any other action needs it false. ACTION_OK passes the second
     * check only with a non-empty message. A count of 0 means no display limit; otherwise, with
     * count 3, a displayCount of 2 passes and 3 fails.
     */
    private fun shouldShowUpdateDialog(status: Status?): Boolean {
        if (status == null) return false

        val upgradeModeNotSatisfied =
            status.action == StatusAction.ACTION_UPGRADE_MODE_MANDATORY || !isUpdateBlocked()
        val messageAllowed = status.action != StatusAction.ACTION_OK || !status.message.isNullOrEmpty()
        val displayCountValid = status.count == 0 || status.displayCount < status.count

        return upgradeModeNotSatisfied && messageAllowed && displayCountValid
    }

    /**
     * Logs an analytics event describing AppUpdateInfo, then picks uiState. The order of the when
     * branches below sets priority: mandatory upgrade, then blocked, then an in-progress update,
     * then stale auto-update, then recommended, then the generic dialog.
     */
    private fun evaluateUpdateState() {
        if (checkingUpdate) return
        val status = lastStatus
        if (status == null) {
            uiState.value = UiAction.NoAction
            return
        }
        // An unknown staleness counts as 0 days, so the flexible auto-update branch cannot match
        // unless daysCount is negative.
        val clientVersionStalenessDays = appUpdateInfo?.clientVersionStalenessDays() ?: 0
        val appUpdateInfo = appUpdateInfo
        // With info present, the full decision table applies. Without it, only the remote dialog
        // can be shown.
        if (appUpdateInfo != null) {
            try {
                // Any exception while building or sending this event is caught and replaced by a
                // short error event, so the decision below still runs.
                Analytics
                    .tracker()
                    .onEvent(
                        Event.newBuilder()
                            .type(getAppContext().getString(R.string.type))
                            .key(getAppContext().getString(R.string.key))
                            .value("updateAvailability_${availabilityName(appUpdateInfo.updateAvailability())}")
                            .addToKvStore("status", status.action.value.toString())
                            .addToKvStore("availableVersionCode", appUpdateInfo.availableVersionCode().toString())
                            .addToKvStore("updateAvailability", availabilityName(appUpdateInfo.updateAvailability()))
                            .addToKvStore(
                                "clientVersionStalenessDays",
                                appUpdateInfo.clientVersionStalenessDays()?.toString()
                            )
                            .addToKvStore(
                                "isUpdateTypeAllowed",
                                "IMMEDIATE=${appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)}, FLEXIBLE=${
                                    appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
                                }"
                            )
                            .also { eventBuilder ->
                                // Précondition pour IMMEDIATE, si non autorisé
                                if (!appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                                    // Failed precondition codes are turned into names and joined
                                    // with ';' into a single value.
                                    eventBuilder.addToKvStore(
                                        "failedUpdatePreconditionsImmediate",
                                        appUpdateInfo.getFailedUpdatePreconditions(
                                            AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build()
                                        ).joinToString(";") { precondition ->
                                            formatImmediatePrecondition(precondition)
                                        }
                                    )
                                }
                                // Précondition pour FLEXIBLE, si non autorisé
                                if (!appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                                    eventBuilder.addToKvStore(
                                        "failedUpdatePreconditionsFlexible",
                                        appUpdateInfo.getFailedUpdatePreconditions(
                                            AppUpdateOptions.newBuilder(AppUpdateType.FLEXIBLE).build()
                                        ).joinToString(";") { precondition ->
                                            formatFlexiblePrecondition(precondition)
                                        }
                                    )
                                }
                            }
                            .addToKvStore("installStatus", installStatusName(appUpdateInfo.installStatus()))
                            .setExplicitReport(true)
                            .build()
                    )
            } catch (e: Exception) {
                // Fallback event without AppUpdateInfo details, sent when the detailed event
                // throws.
                Analytics
                    .tracker()
                    .onEvent(
                        Event.newBuilder()
                            .type(getAppContext().getString(R.string.type))
                            .key(getAppContext().getString(R.string.key))
                            .value("appUpdateInfo error")
                            .setExplicitReport(true)
                            .build()
                    )
            }
            // After one decision in a check cycle, later statuses cannot change uiState until
            // checkForUpdate resets dialogShown.
            if (!dialogShown) {
                when {
                    // A mandatory upgrade uses an immediate update when it is allowed and the
                    // update is either available or already started by the app.
                    status.action == StatusAction.ACTION_UPGRADE_MODE_MANDATORY
                            && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
                            && (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE || appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) -> {
                        // Reaching this branch while the update is already requested sends a
                        // finish event instead. dialogShown stays false here, so later statuses
                        // are still evaluated.
                        if (uiState.value is UiAction.StartGoogleUpdate) {
                            sendFinishEvent()
                        } else {
                            uiState.value = UiAction.StartGoogleUpdate(
                                appUpdateInfo = appUpdateInfo,
                                updateType = AppUpdateType.IMMEDIATE,
                                reason = "must_upgrade"
                            )
                            dialogShown = true
                        }
                    }
                    // Being blocked suppresses every branch below, but not the mandatory one
                    // above.
                    isUpdateBlocked() -> {
                        uiState.value = UiAction.NoAction
                    }
                    // Resumes an immediate update that the app already started, for any status
                    // action.
                    appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS
                            && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE) -> {
                        // If an update is already requested, the action is cleared instead of
                        // being re-sent.
                        uiState.value = if (uiState.value is UiAction.StartGoogleUpdate) {
                            UiAction.NoAction
                        } else {
                            UiAction.StartGoogleUpdate(
                                appUpdateInfo = appUpdateInfo,
                                updateType = AppUpdateType.IMMEDIATE,
                                reason = "in_progress"
                            )
                        }
                        dialogShown = true
                    }
                    // The companion isUpdateTypeAllowed also requires UPDATE_AVAILABLE. For
                    // example, with 45 stale days and a threshold of 30, a flexible update starts.
                    isUpdateTypeAllowed(appUpdateInfo, AppUpdateType.FLEXIBLE) && clientVersionStalenessDays > daysCount.get() -> {
                        uiState.value = if (uiState.value is UiAction.StartGoogleUpdate) {
                            UiAction.NoAction
                        } else {
                            UiAction.StartGoogleUpdate(
                                appUpdateInfo = appUpdateInfo,
                                updateType = AppUpdateType.FLEXIBLE,
                                reason = "google_auto_update"
                            )
                        }
                        dialogShown = true
                    }
                    // A recommended upgrade prefers a flexible Play update and falls back to the
                    // remote dialog when flexible is not possible.
                    shouldShowUpdateDialog(status) && status.action == StatusAction.ACTION_UPGRADE_MODE_RECOMMENDED -> {
                        uiState.value = when {
                            uiState.value is UiAction.StartGoogleUpdate -> UiAction.NoAction
                            // Uses the stricter companion check, so an in-progress update falls
                            // through to the remote dialog.
                            isUpdateTypeAllowed(appUpdateInfo, AppUpdateType.FLEXIBLE) -> {
                                UiAction.StartGoogleUpdate(
                                    appUpdateInfo = appUpdateInfo,
                                    updateType = AppUpdateType.FLEXIBLE,
                                    reason = "should_upgrade"
                                )
                            }
                            else -> UiAction.RemoteStatusAction(status)
                        }
                        dialogShown = true
                    }
                    // Other dialog-worthy statuses do not set dialogShown, so a later status can
                    // replace this dialog.
                    shouldShowUpdateDialog(status) ->
                        uiState.value = UiAction.RemoteStatusAction(status)
                    else ->
                        uiState.value = UiAction.NoAction
                }
            }
        } else if (shouldShowUpdateDialog(status)) {
            uiState.value = UiAction.RemoteStatusAction(status)
        } else {
            uiState.value = UiAction.NoAction
        }

    }

    /**
     * Both formatters delegate to preconditionName, so the immediate and flexible lists use the
     * same labels.
     */
    private fun formatImmediatePrecondition(value: Int): CharSequence {
        return preconditionName(value)
    }

    private fun formatFlexiblePrecondition(value: Int): CharSequence {
        return preconditionName(value)
    }

    /**
     * Ignored while auto-update is disabled. Every status other than downloading and downloaded,
     * such as installing or failed, resets progress to Idle.
     */
    private fun onInstallStateUpdate(state: InstallState) {
        if (isAutoUpdateEnabled.get()) {
            installStateMutable.value = when (state.installStatus()) {
                // Carries the byte counts reported by the state, for the UI to show progress.
                InstallStatus.DOWNLOADING -> {
                    InstallProgress.Downloading(
                        state.bytesDownloaded(),
                        state.totalBytesToDownload()
                    )
                }
                InstallStatus.DOWNLOADED -> {
                    InstallProgress.Downloaded
                }
                else -> {
                    InstallProgress.Idle
                }
            }
        }
    }

    /**
     * Built from the Application so the manager does not hold an Activity.
     */
    private fun createAppUpdateManager(): AppUpdateManager {
        return AppUpdateManagerFactory.create(getApplication<Application>())
    }

    /**
     * checkingUpdate is cleared before either branch so that the final evaluation is not skipped.
     * On failure appUpdateInfo stays null, as set by checkForUpdate, which leaves only the remote
     * dialog path.
     */
    private fun onAppUpdateInfoResult(result: Task<AppUpdateInfo>) {
        checkingUpdate = false
        if (result.isSuccessful) {
            appUpdateInfo = (result.result)
        } else {
            // Gives the installer name for the error report. The raw name goes into the key-value
            // store and the normalized name into the message.
            val installerName = getInstallerPackageName(getAppContext())
            val normalizedInstaller = normalizeInstallerName(installerName)

            Analytics.tracker()
                .onEvent(
                    Event.newBuilder()
                        .type(getAppContext().getString(R.string.type))
                        .key(getAppContext().getString(R.string.key))
                        .value(
                            getAppContext().getString(
                                R.string.update_info_error,
                                (result.exception as? InstallException)?.errorCode ?: "other",
                                normalizedInstaller
                            )
                        )
                        .addToKvStore("installerPackageName", installerName)
                        .addToKvStore(result.exception)
                        .setExplicitReport(true)
                        .build()
                )
        }
        evaluateUpdateState()
    }


    /**
     * Launched in a coroutine so that a full buffer suspends the send instead of blocking the
     * caller.
     */
    private fun sendFinishEvent() {
        viewModelScope.launch {
            eventChannel.send(UiEvent.FinishActivityEvent)
        }
    }

    /**
     * An exception or a null result both become "unknown", so callers always get a non-null name.
     */
    private fun getInstallerPackageName(context: Context): String {
        return try {
            PackageUtils.getInstallerPackageName(
                context.applicationContext.packageManager,
                context.applicationContext.packageName
            )
        } catch (e: Exception) {
            null
        } ?: "unknown"
    }

    private fun getAppContext(): Context {
        return getApplication<Application>().applicationContext
    }

    /**
     * Read by both shouldShowUpdateDialog and evaluateUpdateState. While it is true, only a
     * mandatory upgrade can still start a Play update or show the dialog.
     */
    fun isUpdateBlocked(): Boolean {
        return ConfigProvider.source()
            .isActive()
    }

    /**
     * Handles the positive button of a remote status dialog. The cache is cleared and uiState
     * reset before anything is opened, so the dialog does not reappear. Mandatory and
     * not-compatible actions also close the screen, and any action not listed throws
     * IllegalStateException.
     */
    fun onStatusAction(status: Status) {
        clearStatusCache()
        uiState.value = UiAction.NoAction

        when (status.action) {
            StatusAction.ACTION_UPGRADE_MODE_RECOMMENDED -> {
                openUpgradeUrl(status.url)
            }

            // The URL is optional here, and the screen closes whether or not it was opened.
            StatusAction.ACTION_NOT_COMPATIBLE -> {
                if (!status.url.isNullOrEmpty()) {
                    openUrl(getAppContext(), status.url)
                }
                sendFinishEvent()
            }

            StatusAction.ACTION_UPGRADE_MODE_MANDATORY -> {
                openUpgradeUrl(status.url)
                sendFinishEvent()
            }

            // Opens the URL only when it is given, and keeps the screen open.
            StatusAction.ACTION_SHOULD_WORK -> {
                if (!status.url.isNullOrEmpty()) {
                    openUrl(getAppContext(), status.url)
                }
            }

            else -> {
                throw IllegalStateException("Dialog should not be displayed for status action value ${status.action}")
            }
        }
    }

    /**
     * Dismissing the dialog closes the screen only for not-compatible and mandatory actions. All
     * other actions just clear the dialog.
     */
    fun onStatusDismissed(status: Status) {
        clearStatusCache()

        uiState.value = UiAction.NoAction

        when (status.action) {
            StatusAction.ACTION_NOT_COMPATIBLE -> {
                sendFinishEvent()
            }

            StatusAction.ACTION_UPGRADE_MODE_MANDATORY -> {
                sendFinishEvent()
            }

            else -> {
                // nothing
            }
        }
    }

    /**
     * Delegates to the status source's dismiss. onStatusAction and onStatusDismissed call it
     * before they change uiState.
     */
    fun clearStatusCache() {
        ConfigProvider.source()
            .dismiss()
    }

    /**
     * Starts a new check cycle by dropping old info and allowing a new decision. When auto-update
     * is on, evaluation waits for the Task to complete. When it is off, the cached status is
     * evaluated at once.
     */
    fun checkForUpdate() {
        appUpdateInfo = null
        dialogShown = false
        if (isAutoUpdateEnabled.get()) {
            checkingUpdate = true
            appUpdateManager
                .appUpdateInfo
                .addOnCompleteListener { result: Task<AppUpdateInfo> ->
                    onAppUpdateInfoResult(result)
                }
        } else {
            checkingUpdate = false
            evaluateUpdateState()
        }
    }

    /**
     * Applies a downloaded flexible update, to be called after installStateFlow reports
     * Downloaded.
     */
    fun completeUpdate() {
        appUpdateManager.completeUpdate()
    }

    /**
     * Unregisters the listener so the manager no longer calls into a cleared ViewModel.
     */
    override fun onCleared() {
        appUpdateManager.unregisterListener(listener)
        super.onCleared()
    }

    companion object {
        private val LOG = org.slf4j.LoggerFactory.getLogger(AppUpdateViewModel::class.java)

        /**
         * Reads the Application from CreationExtras. checkNotNull throws if the provider did not
         * supply APPLICATION_KEY.
         */
        private val VIEW_MODEL_FACTORY: ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(
                modelClass: Class<T>,
                extras: CreationExtras
            ): T {
                val application = checkNotNull(extras[APPLICATION_KEY])
                return AppUpdateViewModel(
                    application = application
                ) as T
            }
        }

        /**
         * The store URI comes from a string resource formatted with the package name.
         * FLAG_ACTIVITY_NEW_TASK is needed because the context may be the application context, and
         * a missing handler is ignored.
         */
        fun openStore(context: Context) {
            try {
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(context.getString(R.string.status_dialog_play_store, context.packageName))
                )
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // nothing
            }
        }

        /**
         * Does nothing for a null URL. If no activity can handle the URI, the call returns
         * quietly.
         */
        fun openUrl(context: Context, url: String?) {
            url?.let {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(it))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                try {
                    context.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    // nothing
                }
                return
            }
        }

        fun getViewModelFactory(): ViewModelProvider.Factory {
            return VIEW_MODEL_FACTORY
        }

        /**
         * Uses the activity's manifest label, and falls back to its current title if the activity
         * info cannot be found.
         */
        fun getActivityTitle(activity: Activity): CharSequence {
            return try {
                val pm = activity.packageManager
                val packageInfo = pm.getActivityInfo(activity.componentName, PackageManager.GET_META_DATA)
                packageInfo.loadLabel(activity.packageManager).toString()
            } catch (e: PackageManager.NameNotFoundException) {
                activity.title
            }
        }

        /**
         * Stricter than AppUpdateInfo.isUpdateTypeAllowed: it also requires UPDATE_AVAILABLE, so
         * an update already in progress does not count.
         */
        private fun isUpdateTypeAllowed(appUpdateInfo: AppUpdateInfo, updateType: Int): Boolean{
            return appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(updateType)
        }

        /**
         * Maps the listed codes to names. Any other code is written as its decimal number, so
         * unexpected values still appear in analytics.
         */
        private fun preconditionName(value: Int): String {
            return when (value) {
                0 -> "UNKNOWN"
                1 -> "CANNOT_DISPLAY"
                2 -> "NEED_STORE_TO_PROCEED"
                3 -> "INSUFFICIENT_STORAGE"
                4 -> "DEVICE_STATUS"
                5 -> "APP_VERSION_FRESH"
                else -> value.toString()
            }
        }

        /**
         * Same pattern for install statuses: known constants become names, and any other value
         * becomes its number.
         */
        private fun installStatusName(installStatus: Int): String {
            return when (installStatus) {
                InstallStatus.UNKNOWN -> "UNKNOWN"
                InstallStatus.PENDING -> "PENDING"
                InstallStatus.DOWNLOADING -> "DOWNLOADING"
                InstallStatus.DOWNLOADED -> "DOWNLOADED"
                InstallStatus.INSTALLING -> "INSTALLING"
                InstallStatus.INSTALLED -> "INSTALLED"
                InstallStatus.FAILED -> "FAILED"
                InstallStatus.CANCELED -> "CANCELED"
                else -> installStatus.toString()
            }
        }

        /**
         * Same pattern for update availability codes, used in both the event value and the
         * key-value store.
         */
        private fun availabilityName(code: Int): String {
            return when (code) {
                UpdateAvailability.UNKNOWN -> "UNKNOWN"
                UpdateAvailability.UPDATE_NOT_AVAILABLE -> "UPDATE_NOT_AVAILABLE"
                UpdateAvailability.UPDATE_AVAILABLE -> "UPDATE_AVAILABLE"
                UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS -> "DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS"
                else -> code.toString()
            }
        }

        /**
         * Known installer package names map to fixed short labels. Any other name is cut to 50
         * characters and lowercased, so "Com.Example.Store" becomes "com.example.store" and
         * "unknown" stays as it is.
         */
        private fun normalizeInstallerName(installer: String): String {
            val shortName = when(installer) {
                "com.android.vending" -> "google_play_store"
                "com.google.android.packageinstaller" -> "package_installer"
                "com.amazon.venezia" -> "amazon"
                "com.huawei.appmarket" -> "huawei"
                else -> installer.take(50).lowercase()
            }

            return shortName
        }
    }
}
