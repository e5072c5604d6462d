/*
 * Stand-in for the analytics SDK's MobileCore (the SDK and its collection server can't be had
 * here). It keeps the state the app sets (application, app id, registered extensions, privacy
 * status, lifecycle) and records the hits it is given while the user is opted in, in a bounded
 * in-memory queue that the app can inspect; nothing is sent anywhere.
 */
package com.adobe.marketing.mobile

import android.app.Application
import org.slf4j.LoggerFactory

object MobileCore {

    private val logger = LoggerFactory.getLogger(MobileCore::class.java)
    private const val MAX_HITS = 500

    /** A recorded hit: a state (page) or an action, with its context data. */
    data class Hit(val kind: String, val name: String, val contextData: Map<String, String>)

    private var application: Application? = null
    private var appId: String? = null
    private val extensions = LinkedHashSet<Class<out Extension>>()
    private val hits = ArrayDeque<Hit>()

    @Volatile
    var privacyStatus: MobilePrivacyStatus = MobilePrivacyStatus.UNKNOWN
        private set

    @Volatile
    var lifecycleRunning: Boolean = false
        private set

    @JvmStatic
    fun setApplication(app: Application) {
        application = app
    }

    @JvmStatic
    fun configureWithAppID(id: String) {
        appId = id
    }

    /** Registers the extensions, then calls back once they are all registered. */
    @JvmStatic
    fun registerExtensions(list: List<Class<out Extension>>, callback: AdobeCallback<*>?) {
        synchronized(extensions) { extensions.addAll(list) }
        @Suppress("UNCHECKED_CAST")
        (callback as AdobeCallback<Any?>?)?.call(null)
    }

    /** Opting out drops the hits recorded so far, as the SDK drops its queue. */
    @JvmStatic
    fun setPrivacyStatus(status: MobilePrivacyStatus) {
        privacyStatus = status
        if (status == MobilePrivacyStatus.OPT_OUT) {
            synchronized(hits) { hits.clear() }
        }
    }

    @JvmStatic
    fun lifecycleStart(additionalContextData: Map<String, String>?) {
        lifecycleRunning = true
    }

    @JvmStatic
    fun lifecyclePause() {
        lifecycleRunning = false
    }

    @JvmStatic
    fun trackState(state: String, contextData: Map<String, String>?) = record("state", state, contextData)

    @JvmStatic
    fun trackAction(action: String, contextData: Map<String, String>?) = record("action", action, contextData)

    /** The hits recorded while opted in, oldest first. */
    @JvmStatic
    fun recordedHits(): List<Hit> = synchronized(hits) { hits.toList() }

    private fun record(kind: String, name: String, contextData: Map<String, String>?) {
        // Hits are kept only once the user opted in and an app id is configured.
        if (privacyStatus != MobilePrivacyStatus.OPT_IN || appId == null) return
        synchronized(hits) {
            if (hits.size == MAX_HITS) hits.removeFirst()
            hits.addLast(Hit(kind, name, contextData?.toMap() ?: emptyMap()))
        }
        logger.debug("{} {}", kind, name)
    }
}
