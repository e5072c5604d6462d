/*
 * Reacts to the app's own package being replaced by recording the installed version, marking the
 * app as launched, and clearing local data when the major or minor number grew since the version
 * used before. Any exception ends the handler silently.
 */
package com.welvelia.android.selfcare.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.appmanager.AppManagerPrefs
import app.resources.SelfcareApplication
import com.dalrera.android.services.common.api.data.Version
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Take action when a new version is installed
 * - reset local data when the major or minor version increases
 */
class OnNewVersionInstalledReceiver : BroadcastReceiver() {

    companion object {
        private val LOGGER: Logger = LoggerFactory.getLogger(OnNewVersionInstalledReceiver::class.java)
    }

    override fun onReceive(context: Context, intent: Intent) {
        try {
            val action = intent.action
            val myPackage = intent.getPackage()
            // The cast throws if the application context is not a SelfcareApplication, and the
            // catch below then ends the handler.
            val application = context.applicationContext as SelfcareApplication
            if (action == Intent.ACTION_MY_PACKAGE_REPLACED) {
                val currentDistributorCode = application.controller.configurationDataController.getVersionName()
                // Manage used version
                val oldUsedVersion = AppManagerPrefs.swapUsedVersion(application, currentDistributorCode)
                AppManagerPrefs.setHasBeenLaunched(application, true)

                // The value returned by swapUsedVersion is treated as the previously used version.
                val oldVersion = Version(oldUsedVersion)
                val newVersion = Version(currentDistributorCode)

                // Each number is compared on its own, so a greater minor number alone triggers the
                // reset.
                if (oldVersion.majorNumber < newVersion.majorNumber ||
                    oldVersion.minorNumber < newVersion.minorNumber
                ) {
                    application.resetLocalData()
                }
            }
        } catch (e: Exception) {
            // errors are ignored
        }
    }

}
