/*
 * Builds three menu lists for a help screen (debug entries, help entries and settings entries) as
 * lists of ParcelableKey held in LiveData. Each public getter rebuilds its list and assigns it
 * before returning the LiveData, so callers get current values every time they ask. The settings
 * list reads live device and app state (notification permission, speed-test consent, default night
 * mode and biometry) and adds the speed-test and biometry rows only when their checks pass.
 * Assigning LiveData.value requires the main thread, so the getters must be called there.
 */
package app.debug

import android.app.Application
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.util2.BiometricAuth
import com.welvelia.android.selfcare.data.controller.SdkController
import com.welvelia.android.selfcare.data.controller.SpeedTestConsentController
import parcel.ParcelableKey
import app.selfcare.prefs.BiometryHelper
import app.resources.ResourceIds
import app.resources.SelfcareApplication
import app.resources.ViewIds
import speedtest4.ConsentStatus
import app.help.ThemeViewModel.ThemeMode

class HelpViewModel(application: Application): AndroidViewModel(application) {

    companion object

    /**
     * Each list is replaced whole on every getter call; entries are not edited in place.
     */
    private val settingsItems = MutableLiveData<List<ParcelableKey>>()
    private val helpItems = MutableLiveData<List<ParcelableKey>>()
    private val debugItems = MutableLiveData<List<ParcelableKey>>()

    /**
     * Formats the version name from the configuration controller into the versionFormat resource;
     * the cast throws if the Application is not a SelfcareApplication.
     */
    private fun getVersionText() = (getApplication<Application>() as SelfcareApplication)
        .run { getString(ResourceIds.versionFormat, controller.configurationDataController.getVersionName()) }

    /**
     * The debug list holds two entries in this order: web services, then debug settings.
     */
    private fun loadDebugItems() {
        val debugValues = mutableListOf<ParcelableKey>()

        with(ParcelableKey.Defaults.DEFAULT) {
            debugValues.add(ParcelableKey(this, ViewIds.webServices, ResourceIds.webServicesTitle, "/help/debug/webServices"))
            debugValues.add(ParcelableKey(this, ViewIds.debugSettings, ResourceIds.debugSettingsTitle, "DEBUG_SETTINGS"))
        }
        debugItems.value = debugValues
    }

    /**
     * Seven entries in fixed order; the accessibility and version rows also carry values computed
     * at build time: the accessibility label and the formatted version text.
     */
    private fun loadHelpItems() {
        val helpValues = mutableListOf<ParcelableKey>()

        with (ParcelableKey.Defaults.DEFAULT) {
            helpValues.add(ParcelableKey(this, ViewIds.accessibility, ResourceIds.accessibilityTitle, AccessibilityStatus.getLabel(), "accessibility"))
            helpValues.add(ParcelableKey(this, ViewIds.apps, ResourceIds.appsTitle, "/help/apps"))
            helpValues.add(ParcelableKey(this, ViewIds.report, ResourceIds.reportTitle, "/help/report"))
            helpValues.add(ParcelableKey(this, ViewIds.version, ResourceIds.versionTitle, getVersionText()))
            helpValues.add(ParcelableKey(this, ViewIds.openSource, ResourceIds.openSourceTitle, "google_play_oss"))
            helpValues.add(ParcelableKey(this, ViewIds.legalMentions, ResourceIds.legalMentionsTitle, "/help/mentions"))
            helpValues.add(ParcelableKey(this, ViewIds.security, ResourceIds.securityTitle, "/help/security"))
        }

        helpItems.value = helpValues
    }

    private fun loadSettingsItems() {
        val settingsValues = mutableListOf<ParcelableKey>()

        val selfcareApplication = getApplication<Application>() as SelfcareApplication
        val rConfig = selfcareApplication.controller

        // All status values are read before the list is built, even for rows that end up hidden.
        val isNotificationEnabled = NotificationManagerCompat.from(getApplication()).areNotificationsEnabled()

        val speedTestEnabled = SpeedTestConsentController.getConsentStatus(getApplication()) == ConsentStatus.ACCEPTED

        // Maps the app-wide default night mode onto ThemeMode; the when below is an expression and
        // must cover every ThemeMode, so adding a mode needs a new branch.
        val themeMode = ThemeMode.fromValue(AppCompatDelegate.getDefaultNightMode())

        val isBiometryEnabled = BiometryHelper.isBiometryEnabled(getApplication())

        with (ParcelableKey.Defaults.DEFAULT) {
            settingsValues.add(
                ParcelableKey(
                    this,
                    ViewIds.settings,
                    ResourceIds.alertTitle,
                    if (isNotificationEnabled) ResourceIds.statusOn else ResourceIds.statusOff,
                    "/help/alert"
                )
            )

            // The speed-test row is added only when both the feature check (called with false as
            // default) and the Android version check pass; otherwise the list goes straight to the
            // dark-mode row.
            if(rConfig.configurationDataController.isFeatureEnabled("firebase_feature_v3d", false) && SdkController.VERSION_CHECK.isAndroid10OrLater()) {
                settingsValues.add(
                    ParcelableKey(
                        this,
                        ViewIds.settings,
                        ResourceIds.speedTestTitle,
                        if (speedTestEnabled) ResourceIds.statusOn else ResourceIds.statusOff,
                        "/help/speedtest"
                    )
                )
            }

            settingsValues.add(
                ParcelableKey(
                    this,
                    ViewIds.darkMode,
                    ResourceIds.darkModeTitle,
                    when (themeMode) {
                        ThemeMode.Light -> ResourceIds.themeLight
                        ThemeMode.Dark -> ResourceIds.themeDark
                        ThemeMode.System -> ResourceIds.themeSystem
                    },
                    "/help/dark_mode"
                )
            )

            // Same gating as the speed-test row: the biometric feature check and device
            // authentication support must both hold.
            if (rConfig.configurationDataController.isFeatureEnabled("firebase_feature_biometric", false) &&
                BiometricAuth.isAuthenticationSupported(getApplication())) {
                settingsValues.add(
                    ParcelableKey(
                        this,
                        ViewIds.biometry,
                        ResourceIds.biometryTitle,
                        if (isBiometryEnabled) ResourceIds.statusOn else ResourceIds.statusOff,
                        "/help/biometry_settings"
                    )
                )
            }
            // These two rows always close the list, so with both optional rows hidden the list has
            // four entries, and with both shown it has six.
            settingsValues.add(ParcelableKey(this, ViewIds.settings, ResourceIds.applicationDetailsTitle, "application_details_settings"))
            settingsValues.add(ParcelableKey(this, ViewIds.reset, ResourceIds.resetTitle, "/help/reset"))
        }

        settingsItems.value = settingsValues
    }

    /**
     * Because the list is rebuilt on every call, observers receive a fresh value each time a
     * getter is invoked, even if nothing changed.
     */
    fun getDebugItems(): LiveData<List<ParcelableKey>> {
        loadDebugItems()
        return debugItems
    }

    fun getHelpItems(): LiveData<List<ParcelableKey>> {
        loadHelpItems()
        return helpItems
    }

    fun getSettingsItems(): LiveData<List<ParcelableKey>> {
        loadSettingsItems()
        return settingsItems
    }
}
