/*
 * Startup work and the update check behind the startup screen. runStartupTasks clears the launched
 * flag and then, when each one applies, registers a listener and runs a SIM state update.
 * isUpdateRequired stores the current version name and compares the one it replaces. It also reads
 * the launched flag that runStartupTasks clears, so it must run first.
 */
package app.startup

import androidx.lifecycle.ViewModel
import app.appmanager.AppManagerPrefs
import app.resources.SelfcareApplication
import app.sim.ListenerRegistrar
import app.sim.SimStateChecker
import com.dalrera.android.services.common.api.data.Version
import kotlin.time.TimeSource
import org.slf4j.LoggerFactory

class StartupViewModel : ViewModel() {
    companion object {
        private val LOGGER = LoggerFactory.getLogger(StartupViewModel::class.java)
    }

    fun runStartupTasks(application: SelfcareApplication, isOsUpdated: Boolean) {
        TimeSource.Monotonic.markNow()

        // This resets the flag that isUpdateRequired reads, so a later isUpdateRequired call sees
        // false.
        AppManagerPrefs.setHasBeenLaunched(application, false)

        // isOsUpdated is passed on here unchanged.
        val listenerRegistrar = ListenerRegistrar(application, isOsUpdated)
        if (listenerRegistrar.isAvailable()) {
            listenerRegistrar.registerListener()
        }

        val simStateChecker = SimStateChecker(application)
        if (simStateChecker.isCheckRequired()) {
            simStateChecker.checkForUpdate()
        }
    }

    /**
     * `true` if the previously used version is older than the current one,
     * or if [AppManagerPrefs.hasBeenLaunched] returns `true`.
     */
    fun isUpdateRequired(application: SelfcareApplication): Boolean {
        val currentVersion = application.controller.configurationDataController.getVersionName()

        // Compare the previously used version with the current one.
        val usedVersion = AppManagerPrefs.swapUsedVersion(application, currentVersion)
        // Read after the version swap. It is true until runStartupTasks resets it.
        val launched = AppManagerPrefs.hasBeenLaunched(application)

        return Version(usedVersion) < Version(currentVersion) || launched
    }
}
