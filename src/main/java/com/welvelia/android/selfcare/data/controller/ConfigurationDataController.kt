package com.welvelia.android.selfcare.data.controller

import android.content.Context
import android.content.pm.PackageManager
import app.resources.SelfcareApplication
import org.slf4j.LoggerFactory

/**
 * Controller de gestion des configurations de l'application
 */
class ConfigurationDataController(private val mApp: SelfcareApplication) {

    companion object {
        private val LOGGER = LoggerFactory.getLogger(ConfigurationDataController::class.java)

        /** Clé firebase d'activation de la saisie automatique de l'OTP reçu par SMS */
        const val OTP_FEATURE_KEY = "firebase_feature_auto_fill_otp_sms"

        /** Clé firebase de la donnée « from » de la saisie automatique de l'OTP par SMS */
        const val OTP_FROM_KEY = "firebase_data_auto_fill_otp_sms_from"

        /** Clé firebase de la donnée « end » de la saisie automatique de l'OTP par SMS */
        val OTP_END_KEY = "firebase_data_auto_fill_otp_sms_end"

        /** Clé firebase de la donnée « start » de la saisie automatique de l'OTP par SMS */
        val OTP_START_KEY = "firebase_data_auto_fill_otp_sms_start"

        /**
         * Récupérer le nom du package actuel de l'application
         */
        fun getAppPackageName(context: Context): String {
            return context.packageName
        }
    }

    /**
     * Vérification de l'état d'une feature toggle firebase controllable donnée
     * @param feature Clé de la fonctionnalité
     * @return `true` si la fonctionnalité est disponible, `false` sinon
     */
    private fun isFirebaseFeatureEnabled(feature: String): Boolean {
        return mApp.controller.remoteConfigBase.isFeatureEnabled(feature)
    }

    /**
     * Vérification de l'état d'une feature toggle donnée
     * @param feature Clé de la fonctionnalité
     * @param default Valeur par défaut si la fonctionnalité n'existe pas / n'est pas connue
     * @return la valeur par défaut
     */
    private fun fallbackFeature(feature: String, default: Boolean): Boolean {
        // The key is not consulted; every non-Firebase feature resolves to the caller's default.
        return default
    }

    /**
     * Récupérer le nom du package de l'application actuelle
     */
    fun getAppPackageName() = getAppPackageName(mApp)

    /**
     * Récupérer la version de l'application actuelle
     */
    fun getVersionName(): String? {
        // Returns null when the package is not found or when versionName itself is null.
        return try {
            mApp.packageManager
                .getPackageInfo(mApp.packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
    }

    /**
     * Vérification de l'état d'une feature toggle donnée (en distinguant les features Firebase)
     * @param feature Clé de la fonctionnalité
     * @param default Valeur par défaut lorsque la fonctionnalité n'est pas une feature Firebase
     */
    fun isFeatureEnabled(feature: String, default: Boolean): Boolean {
        return when {
            // Only keys starting with "firebase_" are looked up in the feature toggles, and then
            // the default is ignored. For example, isFeatureEnabled("firebase_feature_v3d", true)
            // returns the toggle value, while isFeatureEnabled("v3d", true) returns true.
            feature.startsWith("firebase_") -> isFirebaseFeatureEnabled(feature)
            else -> fallbackFeature(feature, default)
        }
    }

}
