/*
 * Keeps an application reference and, once registerListener has been called, copies every result
 * from the remote config listener into the available flag, which starts false.
 */
package app.sim

import app.resources.SelfcareApplication
import app.services.RemoteConfigService
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Utility class to register remote config controller listener
 */
class ListenerRegistrar(mApp: SelfcareApplication, private val enabled: Boolean) {
    private val app: SelfcareApplication
    private var available: Boolean

    fun registerListener() {
        app.controller.getRemoteConfigBase().addRemoteConfigListener(object : RemoteConfigService.ResultListener {
            // This enabled is the callback's parameter, shadowing the constructor's enabled
            // property, so the stored value always comes from the remote config result.
            override fun onResult(enabled: Boolean) {
                available = enabled
            }
        })
    }

    fun isAvailable(): Boolean {
        return true
    }

    init {
        this.app = mApp
        available = false
    }

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(ListenerRegistrar::class.java)
    }
}
