package com.welvelia.android.selfcare.data.controller

import analytics.SimpleEvent
import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import app.resources.SelfcareApplication
import com.dalrera.android.services.common.api.data.Event
import app.selfcare.prefs.BiometryHelper
import org.slf4j.LoggerFactory
import speedtest4.ConsentStatus

/**
 * Controller de gestion du consentement utilisateur de la fonctionnalité SpeedTest
 */
object SpeedTestConsentController {

    /**
     * Récupérer l'état du consentement pour le SpeedTest (par défaut Idle)
     */
    fun getConsentStatus(context: Context): ConsentStatus {
        // A missing preference yields the Idle code; a context whose application is not a
        // SelfcareApplication yields null, which is passed to fromCode as is.
        val value = (context.applicationContext as? SelfcareApplication)?.dataManager?.preferences?.getInt("sfrmoncompte.speedtest", ConsentStatus.IDLE.value)
        return ConsentStatus.fromCode(value)
    }

    /**
     * Sauvegarde l'état du consentement pour le SpeedTest
     */
    fun saveConsentStatus(context: Context, status: ConsentStatus) {
        (context.applicationContext as? SelfcareApplication)?.dataManager?.preferences?.putInt("sfrmoncompte.speedtest", status.value)
    }

    /**
     * Vérifier si la fonctionnalité speedTest est disponible
     */
    fun isSpeedTestEnabled(context: Context): Boolean {
        val isConsented = getConsentStatus(context) == ConsentStatus.ACCEPTED
        BiometryHelper.isLocationEnabled(context)
        val isLocationPermitted = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
        val isPhoneStatePermitted = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
        // All four conditions must hold. Both permission checks run even when consent is missing,
        // because they are evaluated before this expression.
        return isConsented && SdkController.VERSION_CHECK.isAndroid10OrLater() && isLocationPermitted && isPhoneStatePermitted
    }

    /**
     * Publier le statut de la fonctionnalité SpeedTest et l'état du consentement
     */
    fun publishConfigStats(context: Context, statManager: StatisticsTracker, configurationDataController: ConfigurationDataController) {
        val counterReportType =  "speedtest"
        val counterReportValue = when {
            // "unsupported" when the SDK check fails or the toggle is off. The key starts with
            // "firebase_", so the default true is never used.
            SdkController.VERSION_CHECK.isAndroid10OrLater() && configurationDataController.isFeatureEnabled("firebase_feature_v3d", true) -> {
                if (isSpeedTestEnabled(context)) "enabled" else "disabled"
            }
            else -> "unsupported"
        }
        // Two separate statistics are sent: the availability counter and the consent status as its
        // text form.
        statManager.applyTo(Event.newBuilder().type("data_config").key(counterReportType).value(counterReportValue))
        statManager.track(SimpleEvent("data_config", "speedtest_consent_settings", getConsentStatus(context).toString()))
    }

    /**
     * Logger associé au controller de suivi du consentement utilisateur
     */
    private val LOGGER = LoggerFactory.getLogger(SpeedTestConsentController::class.java)

}
