/*
 * Holds the speed test's consent state and permission checks for the screen. Consent starts from
 * SpeedTestConsentController and is exposed as LiveData. It changes through updateConsent, which
 * saves it, tracks it, publishes it and then calls refreshConsent on the SdkController. The
 * permission helpers read the four runtime permissions (phone state and fine, coarse and
 * background location) from the system on every call, with nothing cached. getMissingPermissions
 * splits the ungranted ones into those that can be asked for in a dialog and a flag that sends the
 * user to the system settings.
 */
package speedtest4

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.pm.PackageManager
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dalrera.android.services.common.api.data.Event
import com.welvelia.android.selfcare.data.controller.SpeedTestConsentController
import com.welvelia.android.selfcare.data.controller.SdkController
import app.selfcare.prefs.BiometryHelper
import app.config2.UiConstants
import app.resources.SelfcareApplication
import brand.Brand
import app.brirenex.IntentLauncher
import org.slf4j.LoggerFactory

class SpeedTestViewModel(application: Application) : AndroidViewModel(application) {
    private var appComponent = (getApplication<Application>() as SelfcareApplication).controller
    private var speedTestManager: SdkController = appComponent.sdkController

    /**
     * Backing state for both status and consentLiveData, which return this same object. Its value
     * is set in init and replaced only by updateConsent.
     */
    private val statusLiveData = object : MutableLiveData<ConsentStatus>() {
        // Observed again (the screen opened, or back from the system settings): the agent follows
        // the consent and the permissions as they stand.
        override fun onActive() {
            speedTestManager.refreshConsent(false)
        }
    }

    /**
     * An in-memory flag only: it is never saved and starts as false in each new view model.
     */
    private var consentGiven: Boolean = false

    init {
        // Sets the value before any observer attaches, so the first observer receives the
        // controller's status at once.
        statusLiveData.value = SpeedTestConsentController.getConsentStatus(getApplication())
    }

    /**
     * True only when all four permissions are granted at this moment; one missing permission, such
     * as background location, makes it false.
     */
    fun hasAllPermissions(): Boolean {

        val hasPhoneStatePermission = ContextCompat.checkSelfPermission(
            getApplication(),
            Manifest.permission.READ_PHONE_STATE
        ) == PackageManager.PERMISSION_GRANTED

        val hasFineLocationPermission = ContextCompat.checkSelfPermission(
            getApplication(),
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED

        val hasCoarseLocationPermission = ContextCompat.checkSelfPermission(
            getApplication(),
            Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED

        val hasBackGroundLocationPermission = ContextCompat.checkSelfPermission(
            getApplication(),
            Manifest.permission.ACCESS_BACKGROUND_LOCATION
        ) == PackageManager.PERMISSION_GRANTED

        return arrayOf(
            hasPhoneStatePermission,
            hasFineLocationPermission,
            hasCoarseLocationPermission,
            hasBackGroundLocationPermission
        )
            .all { it }

    }
    fun isConsentGiven(): Boolean  = consentGiven

    fun setConsentGiven(v: Boolean) {
            consentGiven = v
        }


    /**
     * Any state other than GRANTED, whether requestable or refused, means the permission should be
     * requested.
     */
    fun shouldRequestPermission(permission: String, host: Activity): Boolean =
        when (getPermissionState(permission, host)) {
            speedtest4.PermissionState.REFUSED -> true
            speedtest4.PermissionState.CAN_BE_REQUESTED -> true
            speedtest4.PermissionState.GRANTED -> false
        }

    /**
     * Each requestable permission goes into the list, and any refused one sets the flag that opens
     * the settings. For example, with fine and coarse granted and background and phone state
     * requestable, the list is [background, phone state], and the size check below then sets
     * openSettings to true.
     */
    fun getMissingPermissions(activity: Activity): Pair<SnapshotStateList<String>, Boolean> {

        var openSettings = false
        // This is a snapshot state list, so Compose code that reads it recomposes when it changes.
        val permissionToRequest = mutableStateListOf<String>()

        when (getPermissionState(Manifest.permission.ACCESS_FINE_LOCATION, activity)) {
            speedtest4.PermissionState.REFUSED -> openSettings = true
            speedtest4.PermissionState.CAN_BE_REQUESTED -> permissionToRequest.add(Manifest.permission.ACCESS_FINE_LOCATION)
            else -> {}
        }
        when (getPermissionState(Manifest.permission.ACCESS_COARSE_LOCATION, activity)) {
            speedtest4.PermissionState.REFUSED -> openSettings = true
            speedtest4.PermissionState.CAN_BE_REQUESTED -> permissionToRequest.add(Manifest.permission.ACCESS_COARSE_LOCATION)
            else -> {}
        }
        when (getPermissionState(Manifest.permission.ACCESS_BACKGROUND_LOCATION, activity)) {
            speedtest4.PermissionState.REFUSED -> openSettings = true
            speedtest4.PermissionState.CAN_BE_REQUESTED -> permissionToRequest.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            else -> {}
        }
        when (getPermissionState(Manifest.permission.READ_PHONE_STATE, activity)) {
            speedtest4.PermissionState.REFUSED -> openSettings = true
            speedtest4.PermissionState.CAN_BE_REQUESTED -> permissionToRequest.add(Manifest.permission.READ_PHONE_STATE)
            else -> {}
        }

        // Background location together with other permissions to request goes through the settings
        if (permissionToRequest.contains(Manifest.permission.ACCESS_BACKGROUND_LOCATION) && permissionToRequest.size > 1) {
            openSettings = true
        }

        // If background location is the only entry in the list, the flag stays false unless some
        // permission was refused.
        return Pair(permissionToRequest, openSettings)
    }

    /**
     * Checked in order. A granted permission returns GRANTED. Otherwise, while the stored consent
     * is IDLE, every permission counts as requestable. After that, the activity's rationale flag
     * decides, and false means REFUSED. The rationale flag is also false before the first request,
     * so without the IDLE check a permission never asked for would read as refused.
     */
    private fun getPermissionState(permission: String, host: Activity): speedtest4.PermissionState =
        when {
            ContextCompat.checkSelfPermission(
                getApplication(),
                permission
            ) == PackageManager.PERMISSION_GRANTED -> speedtest4.PermissionState.GRANTED

            BiometryHelper.getStoredConsent(getApplication()) == ConsentStatus.IDLE -> speedtest4.PermissionState.CAN_BE_REQUESTED

            host.shouldShowRequestPermissionRationale(permission) -> speedtest4.PermissionState.CAN_BE_REQUESTED

            else -> speedtest4.PermissionState.REFUSED
        }



    /**
     * Summary states returned by the location and phone-state getters below. They are separate
     * from the package-level PermissionState that getPermissionState returns.
     */
    enum class PermissionState {
        GRANTED,
        NOT_GRANTED,
        PARTIALLY_GRANTED
    }

    val status: LiveData<ConsentStatus>
        get() = statusLiveData

    fun consentLiveData(): LiveData<ConsentStatus> = statusLiveData

    /**
     * Each read calls speedTestManager.refreshConsent(false) and returns its LiveData, so reading
     * this property also makes that call.
     */
    val speedTestConsentLiveData: LiveData<ConsentStatus>
        get() = speedTestManager.refreshConsent(false)

    val locationPermissionState: SpeedTestViewModel.PermissionState
        get() {
            val isFineLocationGranted = ContextCompat.checkSelfPermission(
                getApplication(),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
            val isCoarseLocationGranted = ContextCompat.checkSelfPermission(
                getApplication(),
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
            val isBackGroundLocationGranted = ContextCompat.checkSelfPermission(
                getApplication(),
                Manifest.permission.ACCESS_BACKGROUND_LOCATION
            ) == PackageManager.PERMISSION_GRANTED


            // GRANTED needs all three location permissions, and any one of them gives
            // PARTIALLY_GRANTED. For example, fine and coarse granted with background denied gives
            // PARTIALLY_GRANTED.
            return when {
                isBackGroundLocationGranted && isCoarseLocationGranted && isFineLocationGranted -> SpeedTestViewModel.PermissionState.GRANTED
                isFineLocationGranted || isCoarseLocationGranted || isBackGroundLocationGranted  -> SpeedTestViewModel.PermissionState.PARTIALLY_GRANTED
                else -> SpeedTestViewModel.PermissionState.NOT_GRANTED
            }
        }

    /**
     * Checks only READ_PHONE_STATE, so this getter never returns PARTIALLY_GRANTED.
     */
    val phoneStatePermissionState: SpeedTestViewModel.PermissionState
        get() = if (ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            SpeedTestViewModel.PermissionState.GRANTED
        } else {
            SpeedTestViewModel.PermissionState.NOT_GRANTED
        }

    /**
     * Needs all permissions, plus either ACCEPTED consent from the controller or ACCEPTED
     * stored consent.
     */
    val isSpeedTestAllowed: Boolean
        get() = (hasAllPermissions() && (SpeedTestConsentController.getConsentStatus(getApplication()) == ConsentStatus.ACCEPTED)) ||

                (hasAllPermissions() && (BiometryHelper.getStoredConsent(getApplication()) == ConsentStatus.ACCEPTED   ))
    fun openPrivacyPolicy() {
        // The when has no else branch, so every Brand value needs its own URL here or the code
        // won't compile.
        val url = when (UiConstants.colorScheme) {
            Brand.SFR_MON_COMPTE -> "https://links.example/MCappConfidentialite"
            Brand.RED_ET_MOI -> "https://links.example/RedappConfidentialite"
        }
        IntentLauncher.openUrl(getApplication<Application>() as SelfcareApplication, url)
    }

    /**
     * Steps run in this order: save, track, publish to LiveData, and finally refreshConsent, which
     * runs after the new status is stored and published. isFromReporting is only passed on to that
     * last call.
     */
    fun updateConsent(status: ConsentStatus, isFromReporting: Boolean = false): Unit {
        //We save it and update the ui.
        SpeedTestConsentController.saveConsentStatus(getApplication<Application>(), status)
        // ACCEPTED is tracked as "enable", and both REFUSED and IDLE are tracked as "disable".
        appComponent.statisticsTracker
            .applyTo(Event.Companion.newBuilder()
                .type("user_action")
                .key("speedtest_consent_settings")
                .value(if(status== ConsentStatus.ACCEPTED)"enable"else "disable"))
        // This sets value directly, which LiveData allows only on the main thread, so
        // updateConsent has to be called there.
        when (status) {
            ConsentStatus.ACCEPTED -> statusLiveData.value = ConsentStatus.ACCEPTED
            ConsentStatus.REFUSED -> statusLiveData.value = ConsentStatus.REFUSED
            ConsentStatus.IDLE -> statusLiveData.value = ConsentStatus.IDLE
        }
        speedTestManager.refreshConsent(isFromReporting)
    }

    companion object {
        private val logger = LoggerFactory.getLogger(SpeedTestViewModel::class.java)
    }
}
