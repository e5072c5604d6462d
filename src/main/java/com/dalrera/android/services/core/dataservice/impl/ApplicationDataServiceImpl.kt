/*
 * Builds an Application record for the host package (name, version name, long version code) and,
 * in the push-related calls, adds fields from the push token stored by the push data service. Each
 * suspend method switches to dispatcherIO, calls buildApplication for a fresh record, then gets
 * the PushDataServiceImpl from getPushDataService and reads its stored token. Records are never
 * cached, so each call reflects the current package info and token.
 */
package com.dalrera.android.services.core.dataservice.impl

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import androidx.core.content.pm.PackageInfoCompat
import app.initstatus.model.PushToken
import app.util.PackageUtils
import com.dalrera.android.services.core.dataservice.ApplicationDataService
import com.dalrera.android.services.core.internal.data.Application
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.slf4j.LoggerFactory
import kotlin.coroutines.CoroutineContext

/**
 * getPushDataService is called inside each push method rather than held, so the push service is
 * looked up at call time.
 */
class ApplicationDataServiceImpl(
    private val context: Context,
    private val getPushDataService: () -> PushDataServiceImpl,
    private val dispatcherIO: CoroutineContext = Dispatchers.IO
) : ApplicationDataService {

    companion object {
        private val logger = LoggerFactory.getLogger(ApplicationDataServiceImpl::class.java)
    }

    override suspend fun loadApplication() = withContext(context = dispatcherIO) {
        buildApplication()
    }

    /**
     * Gives the same result as updatePushConnector: the base record plus connector, token and
     * settings when the stored token has a client token.
     */
    override suspend fun fetchApplication(): Application = updatePushConnector()

    override suspend fun updatePushSettings(enabled: Boolean): Application =
        withContext(dispatcherIO) {
            val application: Application = buildApplication()
            val dataService: PushDataServiceImpl = getPushDataService()
            // When enabled is false, the base record is returned with no push fields set.
            if (enabled) {
                val pushToken: PushToken? = dataService.getStoredToken()
                if (pushToken != null) {
                    if (pushToken.clientToken != null) {
                        // Settings become the string "7" when system notifications are enabled and
                        // "0" otherwise, and only when a client token exists; pushId is copied
                        // whether or not there is a client token.
                        application.pushSettings = if (pushToken.systemNotificationEnabled) "7" else "0"
                    }
                    if (pushToken.id != null) {
                        application.pushId = pushToken.id
                    }
                }
            }
            application
        }

    override suspend fun updatePushConnector(): Application = withContext(dispatcherIO) {
        val application: Application = buildApplication()
        val dataService: PushDataServiceImpl = getPushDataService()
        val pushToken: PushToken = dataService.getStoredToken()
        // Without a client token no push fields are set, so the record stays as buildApplication
        // produced it.
        if (pushToken.clientToken != null) {
            application.pushConnector = pushToken.connector
            application.pushToken = pushToken.clientToken
            application.pushSettings = if (pushToken.systemNotificationEnabled) "7" else "0"
        }
        application
    }

    override suspend fun updatePushSubscription(
        updateSettings: Boolean,
        updateConnector: Boolean
    ): Application = withContext(dispatcherIO) {
        val application: Application = buildApplication()
        val dataService: PushDataServiceImpl = getPushDataService()
        val pushToken: PushToken = dataService.getStoredToken()
        if (pushToken.clientToken != null) {
            // Either flag copies the connector and token, but only updateSettings also writes
            // pushSettings; for example, updateSettings=false and updateConnector=true give a
            // connector and token with pushSettings unset.
            if (updateSettings || updateConnector) {
                application.pushConnector = pushToken.connector
                application.pushToken = pushToken.clientToken
            }
            if (updateSettings) {
                application.pushSettings = if (pushToken.systemNotificationEnabled) "7" else "0"
            }
        }
        application
    }

    /**
     * Not a suspend function and does no dispatcher switch, so the package-manager lookup runs on
     * the caller's thread; the methods above call it inside dispatcherIO.
     */
    override fun buildApplication(): Application {
        val packageName: String = context.packageName
        var version: String = ""
        var number: Long = 0L
        try {
            val packageManager: PackageManager = context.packageManager
            val packageInfo: PackageInfo = PackageUtils.getPackageInfo(packageManager, packageName, 0)
            version = packageInfo.versionName ?: ""
            number = PackageInfoCompat.getLongVersionCode(packageInfo)
        } catch (exception: PackageManager.NameNotFoundException) {
            version = ""
        }
        return Application(packageName, version, number)
    }

}
