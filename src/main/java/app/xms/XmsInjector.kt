/*
 * Creates the xms module's objects on first use through Kotlin lazy delegates, so each one is
 * built at most once per injector. remoteConfig wraps the context and config in XmsAvailability.
 * devMode and forceGms read its flags, so reading either one first builds remoteConfig. settings
 * is always a GmsPushDataServiceImpl, and prefs is a RemoteConfigSource built from the same
 * config.
 */
package app.xms

import android.content.Context
import app.cloud.AnalyticsProvider
import app.cloud.ContextHolder
import app.cloud.LoggerHolder
import app.cloud.RemoteConfigSource
import app.services.RemoteConfigService
import availability.XmsAvailability
import com.dalrera.android.services.platform.impl.gmsImpl.GmsPushDataServiceImpl
import com.dalrera.android.services.platform.interfaces.XmsPushDataService
import org.slf4j.LoggerFactory

/**
 * This class allows dependency injection for all classes in xms module.
 */
open class XmsInjector(private val context: Context, private val xmsInjectorConfig: XmsInjectorConfig) {

    companion object {
            @Suppress("UNUSED")
        private val logger = LoggerFactory.getLogger(XmsInjector::class.java)
    }

    /**
     * The default lazy is synchronized, so threads that read it at the same time on first access
     * still share one instance.
     */
    private val remoteConfigLazy = lazy { createRemoteConfig() }
    val remoteConfig: XmsAvailability by remoteConfigLazy

    private val devModeLazy = lazy { readDevModeFlag() }
    /**
     * The value is taken from isLegacyValueDisabled, not from
     * xmsInjectorConfig.remoteConfigDevMode.
     */
    private val devMode: Boolean by devModeLazy

    private val forceGmsLazy = lazy { readForceFlag() }
    /**
     * Taken from isXmsEnabled on remoteConfig and cached after the first read.
     */
    private val forceGms: Boolean by forceGmsLazy

    private val settingsLazy = lazy { createDeviceInfo() }
    /**
     * Exposed through the XmsPushDataService interface, but the implementation is the GMS one
     * whatever platformPolicy says.
     */
    val settings: XmsPushDataService by settingsLazy

    /** The push service whose tokens the app gets (the push data service keeps them under its connector). */
    fun pushSettings(): XmsPushDataService = settings

    private val timerLazy = lazy { createTimer() }
    private val timer: AnalyticsProvider by timerLazy

    private val checkerLazy = lazy { createChecker() }
    private val checker: LoggerHolder by checkerLazy

    private val adapterLazy = lazy { createAdapter() }
    private val adapter: ContextHolder by adapterLazy

    private val handlerLazy = lazy { createHandler() }
    /**
     * Declared as RemoteConfigService but filled by createHandler, so callers see only the
     * interface and not RemoteConfigSource.
     */
    val prefs: RemoteConfigService by handlerLazy

    private fun createRemoteConfig(): XmsAvailability {
        return XmsAvailability(context, xmsInjectorConfig)
    }

    private fun readDevModeFlag(): Boolean {
        return remoteConfig.isLegacyValueDisabled
    }

    private fun readForceFlag(): Boolean {
        return remoteConfig.isXmsEnabled
    }

    private fun createAdapter(): ContextHolder {
        return ContextHolder(context)
    }

    private fun createTimer(): AnalyticsProvider {
        return AnalyticsProvider()
    }

    private fun createChecker(): LoggerHolder {
        return LoggerHolder()
    }

    private fun createDeviceInfo(): GmsPushDataServiceImpl {
        return GmsPushDataServiceImpl()
    }

    /**
     * Gets the whole injector config, including platformPolicy and remoteConfigDevMode.
     */
    private fun createHandler(): RemoteConfigSource {
        return RemoteConfigSource(xmsInjectorConfig)
    }
}
