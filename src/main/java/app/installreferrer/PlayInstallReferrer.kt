/*
 * Reads the Play install referrer once per install and records the result. On construction, and on
 * each getInstallReferrer call, fetchReferrerWithRetry checks the ServiceRegistry for a stored
 * version in the install_referrer group and returns early if one is there. Otherwise, under a
 * mutex, it gathers installer package data into a kvStore map and connects to the referrer service
 * through fetchWithTimeout. It then hands the results to sendReferrerEvent, which posts an event
 * to the host's tracker and writes installer, url and version to the registry. Failures along the
 * way are posted by reportError as error events.
 */
package app.installreferrer

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.dalrera.android.services.common.api.data.Event
import com.dalrera.android.services.common.api.data.InstallReferrer
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import app.config5.ServiceRegistry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import referrer.R
import dalrera.installreferrer.ReferrerHost
import app.util.PackageUtils
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume

class PlayInstallReferrer(
    private val context: Context,
    private val callback: ReferrerHost,
    private val dispatcherIO: CoroutineContext = Dispatchers.IO,
) {
    /**
     * Set only while fetchWithTimeout holds a connection; readPlayDetails reads it, and it is
     * cleared right after endConnection.
     */
    private var referrerClient: InstallReferrerClient? = null
    /**
     * Serialises fetchReferrerWithRetry, so the launch from init and a concurrent
     * getInstallReferrer call do not both fetch and send.
     */
    private val mutex = Mutex()

    companion object InstallerInfo {
        private val LOG: Logger = LoggerFactory.getLogger(PlayInstallReferrer::class.java)

        fun isFirstInstall(context: Context): Boolean {
            try {
                val packageManager = context.packageManager
                val packageInfo = PackageUtils.getPackageInfo(packageManager, context.packageName, 0)
                // Equal install and update times are taken as a first install that was never
                // updated; any exception from the lookup counts as not first.
                if (packageInfo.firstInstallTime == packageInfo.lastUpdateTime) {
                    return true
                }
            } catch (ex: Exception) { /* do nothing */ }
            return false
        }

        private fun readVersionName(context: Context): String {
            val pm = context.packageManager
            try {
                val pi = PackageUtils.getPackageInfo(pm, context.packageName, 0)
                // Falls back to name_not_found both for a null versionName and when the lookup
                // throws NameNotFoundException.
                return pi.versionName ?: "name_not_found"
            } catch (ex: PackageManager.NameNotFoundException) { }
            return "name_not_found"
        }

        private fun readInitiatingPackage(context: Context): String? {
            val applicationContext = context.applicationContext
            try {
                // getInstallSourceInfo needs API 30; on older releases null is returned, and the
                // caller then adds no initiating_package_name entry.
                return if (Build.VERSION.SDK_INT >= 30) {
                    val installerPackage = applicationContext.packageManager
                        .getInstallSourceInfo(applicationContext.packageName)
                        .initiatingPackageName
                    installerPackage
                } else {
                    return null
                }
            } catch (ex: Exception) {
                // An exception becomes a string naming its class, e.g. a thrown
                // NameNotFoundException gives exception_NameNotFoundException, so it still lands
                // in the kvStore.
                return "exception_${ex.javaClass.simpleName}"
            }
        }

        private fun readInstallerPackage(context: Context): String {
            val applicationContext = context.applicationContext
            val pm = applicationContext.packageManager
            try {
                val installerPackage = PackageUtils.getInstallerPackageName(pm, applicationContext.packageName)
                // A null installer becomes not_available, so callers get a non-null string.
                return installerPackage ?: "not_available"
            } catch (ex: Exception) {
                return "exception_${ex.javaClass.simpleName}"
            }
        }
    }

    init {
        // This launch runs outside any caller scope; the mutex and the stored version keep it from
        // repeating work that a later getInstallReferrer call also triggers.
        CoroutineScope(dispatcherIO).launch {
            fetchReferrerWithRetry()
        }
    }

    suspend fun getInstallReferrer(): InstallReferrer = withContext(dispatcherIO) {
        // Waits for the fetch to finish or return early, so the reads below see what
        // sendReferrerEvent stored; if nothing was stored, installer reads not_initialised and url
        // is null.
        fetchReferrerWithRetry()
        val serviceRegistry = ServiceRegistry.getInstance(context)
        val installer = serviceRegistry.getString("install_referrer", "installer", null) ?: "not_initialised"
        val url = serviceRegistry.getString("install_referrer", "url", null)
        return@withContext InstallReferrer(installer, url)
    }

    /**
     * Returns null for a null url or when no piece's first element equals key; otherwise it
     * returns the element following the key.
     */
    private fun findParamValue(url: String?, key: String): String? = url?.let {
        it.split(*charArrayOf()).forEach { paramUrl ->
            val param = paramUrl.split(*charArrayOf())
            if (param.first() == key) {
                return param.drop(1).first()
            }
        }
        return null
    }

    /**
     * NonCancellable keeps the connect, read and endConnection steps running even if the caller is
     * cancelled, so the client is still released.
     */
    private suspend fun fetchWithTimeout(kvStore: HashMap<String, String>): String? = withContext(dispatcherIO + NonCancellable) {
        val install = try {
            // Bounds the connection wait to 5 seconds; if the setup callback never fires, the
            // timeout yields null and no details are read.
            withTimeout(5000L) {
                suspendCancellableCoroutine<Int> { cont ->
                    referrerClient = InstallReferrerClient.newBuilder(context).build()
                    referrerClient?.startConnection(object : InstallReferrerStateListener {
                        override fun onInstallReferrerSetupFinished(responseCode: Int) {
                            when (responseCode) {
                                // OK: nothing to report
                                0 -> {}
                                1 -> reportError("play_SERVICE_UNAVAILABLE", null)
                                2 -> reportError("play_FEATURE_NOT_SUPPORTED", null)
                                else -> reportError("play_$responseCode", null)
                            }
                            // Resumes with every code, not only 0, so non-OK codes end the wait at
                            // once.
                            cont.resume(responseCode)
                        }

                        override fun onInstallReferrerServiceDisconnected() {
                        }
                    })
                }
            }
        } catch (ex: TimeoutCancellationException) {
            reportError("play_timeout_cancellation_exception", null)
            null
        }
        val responseCode: Int? = install
        // Only code 0 reads details; for example, code 1 reports play_SERVICE_UNAVAILABLE and this
        // returns null.
        val installReferrer: String? = if (responseCode == 0) { readPlayDetails(kvStore) } else { null }
        referrerClient?.endConnection()
        referrerClient = null
        return@withContext installReferrer
    }

    private fun readPlayDetails(kvStore: HashMap<String, String>): String? {
        val client = referrerClient
        var referrer: String? = null
        if (client != null) {
            try {
                val response: ReferrerDetails? = client.installReferrer
                // When response is null, toString stores the text null instead of leaving the key
                // out.
                kvStore["play_install_v"] = response?.installVersion.toString()
                kvStore["play_click_ts"] = response?.referrerClickTimestampSeconds.toString()
                kvStore["play_install_begin_ts"] = response?.installBeginTimestampSeconds.toString()
                referrer = response?.installReferrer
            } catch (ex: Exception) {
                // Any exception from the details query is reported with the exception attached,
                // and the referrer stays null.
                reportError("play_error", ex)
            }
        }
        return referrer
    }

    internal fun reportError(value: String, ex: Throwable? = null) {
        val tracker = callback.eventTracker
        // Without a tracker the error is dropped with no other record.
        if (tracker != null) {
            val builder = Event.newBuilder()
                .typeError()
                .key(context.getString(R.string.pref_key_event_category_install_referrer))
                .value(value)
            // Each error event carries the installer package, read again on every call.
            builder.addToKvStore("installer", InstallerInfo.readInstallerPackage(context))
            if (ex != null) {
                builder.addToKvStore(ex)
            }
            tracker.onEvent(builder.build())
        }
    }

    private suspend fun sendReferrerEvent(versionName: String?, installer: String?, url: String?, kvStore: HashMap<String, String>) = withContext(Dispatchers.IO) {
        var decodedUrl: String? = url
        // Move the gclid value from the url into the kv store
        findParamValue(decodedUrl, "gclid")?.ifEmpty { null }?.let {
            decodedUrl = decodedUrl?.replace(it, "")
            kvStore["gclid"] = it
        }
        if (decodedUrl?.contains("utm_medium=organic") == true) {
            findParamValue(decodedUrl, "")?.ifEmpty { null }?.let {
                decodedUrl = decodedUrl?.replace(it, "")
                kvStore[""] = it
            }
        }
        val tracker = callback.eventTracker
        if (tracker != null) {
            val builder = Event.newBuilder()
                .type(context.getString(R.string.pref_key_event_category_install_referrer))
                .key(installer)
            // The event value is the url after these removals, while the registry below keeps the
            // url exactly as passed in.
            if (decodedUrl != null) {
                builder.value(decodedUrl)
            }
            if (kvStore.isNotEmpty()) {
                builder.kvStore(kvStore)
            }
            tracker.onEvent(builder.build())
        }
        val serviceRegistry = ServiceRegistry.getInstance(context)
        serviceRegistry.putString("install_referrer", "installer", installer)
        // An empty url is treated like null, so the stored url entry is removed instead of being
        // stored as blank.
        val cleanUrl = if(!url.isNullOrEmpty()) url else null
        if(cleanUrl != null) {
            serviceRegistry.putString("install_referrer", "url", cleanUrl)
        } else {
            serviceRegistry.remove("install_referrer", "url")
        }
        // Written last; a non-empty version is what makes fetchReferrerWithRetry skip later runs.
        serviceRegistry.putString("install_referrer", "version", versionName)
        return@withContext serviceRegistry
    }

    private suspend fun fetchReferrerWithRetry() {
        val versionName = InstallerInfo.readVersionName(context)
        val serviceRegistry = ServiceRegistry.getInstance(context)
        val version = serviceRegistry.getString("install_referrer", "version", null)
        // Already recorded once
        if (!version.isNullOrEmpty()) {
            return
        }
        mutex.withLock {
            val registry = ServiceRegistry.getInstance(context)
            // Checked again under the lock, since another caller may have finished the work while
            // this one waited.
            if (registry.getString("install_referrer", "version", null) == null) {
                val kvStore: HashMap<String, String> = hashMapOf()
                val installer = InstallerInfo.readInstallerPackage(context)
                kvStore["installer"] = installer
                InstallerInfo.readInitiatingPackage(context)?.ifEmpty { null }?.let {
                    kvStore["initiating_package_name"] = it
                }
                if (InstallerInfo.isFirstInstall(context)) {
                    // Only with this installer is the fetched referrer passed as the event url;
                    // for other installers it goes into kvStore as play_install_referrer, holding
                    // the text null when nothing came back.
                    if (installer == "com.android.vending") {
                        val url = fetchWithTimeout(kvStore)
                        sendReferrerEvent(versionName, installer, url, kvStore)
                    } else {
                        kvStore["play_install_referrer"] = fetchWithTimeout(kvStore).toString()
                        sendReferrerEvent(versionName, installer, null, kvStore)
                    }
                } else {
                    kvStore["play_install_referrer"] = fetchWithTimeout(kvStore).toString()
                    // After an update, the event key and the stored registry installer become
                    // too_late_to_find_installer, while kvStore still holds the real installer
                    // under installer.
                    sendReferrerEvent(versionName, "too_late_to_find_installer", null, kvStore)
                }
            }
        }
    }
}
