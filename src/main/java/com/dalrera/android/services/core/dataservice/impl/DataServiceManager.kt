/*
 * Registers device info and application data with a RegistrationRepository, either as a suspend
 * call or as a detached job. The repository is built once, on first use, from the constructor's
 * settings, callback, token and event getter. The device and application getters are called again
 * on every sync.
 */
package com.dalrera.android.services.core.dataservice.impl

import app.config5.AppConfig
import kotlinx.coroutines.*
import com.dalrera.android.services.core.dataservice.ApplicationDataService
import com.dalrera.android.services.core.dataservice.DeviceInfoService
import app.services.api.RegistrationRepository
import app.init.SecurityToken
import app.init.ServicesCallback
import poll.repository.EventTracker
import kotlin.coroutines.CoroutineContext

class DataServiceManager(
    private val dalreraApplicationSettings: AppConfig,
    private val dalreraServicesCoreCallback: ServicesCallback,
    private val securityToken: SecurityToken,
    private val getDeviceDataService: () -> DeviceInfoService,
    private val getApplicationDataService: () -> ApplicationDataService,
    private val getEventRepository: () -> EventTracker,
    private val dispatcherIO: CoroutineContext = Dispatchers.IO
) {
    companion object {
        private val logger = org.slf4j.LoggerFactory.getLogger(DataServiceManager::class.java)
    }

    /**
     * Default lazy mode is synchronized, so concurrent first syncs build only one repository.
     */
    private val clientLazy = lazy { createClient() }

    private fun getClient(): RegistrationRepository {
        return clientLazy.value
    }

    private fun createClient(): RegistrationRepository {
        return RegistrationRepository(
            dalreraApplicationSettings = dalreraApplicationSettings,
            dalreraServicesCoreCallback = dalreraServicesCoreCallback,
            securityToken = securityToken,
            getEventDataService = getEventRepository
        )
    }

    /**
     * Device info is fetched before the application is loaded, and the result of register is
     * returned.
     */
    suspend fun syncData() = withContext(dispatcherIO) {
        getClient().register(
            getDeviceDataService().fetchDeviceInfo(true),
            getApplicationDataService().loadApplication()
        )
    }

    fun launchSync(): Job {
        // With NonCancellable as the scope's Job, the launch has no cancellable parent, so only
        // the returned Job can cancel it.
        return CoroutineScope(dispatcherIO + NonCancellable).launch {
            syncData()
        }
    }
}
