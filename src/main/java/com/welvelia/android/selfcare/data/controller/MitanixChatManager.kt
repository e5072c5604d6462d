package com.welvelia.android.selfcare.data.controller

import accounts.BundleUtils
import accounts.PagerUrls
import accounts.ProductTypes
import android.content.Context
import android.net.Uri
import android.os.Bundle
import app.callback.CallbackFragment
import app.brirenex.IntentLauncher
import app.core.CoreDataServiceInjector
import app.resources.SelfcareApplication
import app.util2.StringDecryptor
import com.mitanix.dimelosdk.main.MessagingClient
import com.mitanix.dimelosdk.main.MessengerCore
import com.welvelia.android.selfcare.views.BaseFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import java.net.URI
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import flavor.FeatureFlags

/**
 * Constructing this class has side effects: init configures the chat SDK for the current flavour
 * and starts a background push-token fetch.
 */
class MitanixChatManager(val app: SelfcareApplication) {

    companion object {
        private val logger = org.slf4j.LoggerFactory.getLogger(MitanixChatManager::class.java)

        private val MITANIX_SDK_TOKEN_SFR_PROD = StringDecryptor.decode("DIM_T_S")
        private val sfrPreprodToken = StringDecryptor.decode("DIM_T_S_PP")
        private val MITANIX_SDK_JWT_KEYID_SFR = StringDecryptor.decode("DIM_JWTK_S")
        private val MITANIX_SDK_JWT_SECRET_SFR = StringDecryptor.decode("DIM_JWTS_S")
        private val MITANIX_DOMAIN_NAME_SFR = StringDecryptor.decode("DIM_D_S")

        private val MITANIX_SDK_TOKEN_RED_PROD = StringDecryptor.decode("DIM_T_R")
        private val redPreprodToken = StringDecryptor.decode("DIM_T_R_PP")
        private val MITANIX_SDK_JWT_KEYID_RED = StringDecryptor.decode("DIM_JWTK_R")
        private val MITANIX_SDK_JWT_SECRET_RED = StringDecryptor.decode("DIM_JWTS_R")
        private val MITANIX_DOMAIN_NAME_RED = StringDecryptor.decode("DIM_D_R")
    }

    interface UnreadListener {
        fun onUnreadCountChanged(unreadCount: Int)
    }

    init {
        initSdk()
    }

    /**
     * This does nothing when no account is signed in.
     */
    private fun saveAscId() {
        val user = app.controller.lineSelectionController.currentAccount ?: return
        app.controller.extendedUsersController.extendedUsersCache.touchUserAsync(user.idAsc)
    }

    private val mitanixListener: MessengerCore.NotificationDelegate = object : MessengerCore.NotificationDelegate() {
        override fun onCancel() {
            super.onCancel()
        }

        override fun onReady() {
            super.onReady()
            saveAscId()
        }

        override fun onSessionStart(mitanix: MessengerCore) {
            super.onSessionStart(mitanix)
        }

        override fun onSessionEnd(mitanix: MessengerCore) {
            super.onSessionEnd(mitanix)
        }

        override fun mitanixShouldDisplayNotificationWithText(mitanix: MessengerCore, message: String): Boolean {
            return super.mitanixShouldDisplayNotificationWithText(mitanix, message)
        }

        // Returns true only when the link was handled in-app; it returns false when there is no
        // current activity, the URI is null, or no branch matches the path.
        override fun matchesUri(uri: URI?): Boolean {
            val activity = app.currentActivity ?: return false

            if (uri != null) {
                val inputUrl = uri.toString()
                val parsedUri = Uri.parse(inputUrl)
                val route = parsedUri.path.orEmpty()
                val aliasRoute = activity.mapAliasRoute(route)
                // Route by line
                val targetLine = parsedUri.getQueryParameter("line")
                if (targetLine != null) {
                    val sessionUserController = app.controller.lineSelectionController
                    val currentLineId: String = sessionUserController.currentStateId
                    // Nothing is switched when the line is already current or no saved state
                    // exists for it; routing still goes ahead on the current line.
                    if (currentLineId != targetLine) {
                        sessionUserController.findState(targetLine)?.let { targetLineState ->
                            sessionUserController.restoreState(targetLineState)
                            if (ProductTypes.isLandlineNumber(targetLine)) {
                                activity.openSession(targetLineState.callbacks)
                            }
                            val changeBundle = BundleUtils.Builder()
                                .putBoolean("b_bottom_bar_update", true)
                                .bundle
                            activity.launchWhenStarted(changeBundle)
                        }
                    }
                }

                // This is checked first, so any https link opens externally even when its path
                // would match an in-app route.
                if (inputUrl.startsWith("https")) {
                    IntentLauncher.openUrl(app, inputUrl)
                    return true
                } else if (route.startsWith("/_openbrowser/")) {
                    activity.openBrowserLink(route)
                    return true
                } else if (activity.isHomeRoute(route)) {
                    // Ensure dashboard for line
                    val homeRoute: String = PagerUrls.buildHomeLoginControllerViewId(
                        app.controller.lineSelectionController.activeLine?.login
                    )
                    activity.navigateToHome(homeRoute, null)
                    return true
                } else if (activity.isTabRoute(aliasRoute)) {
                    activity.navigateToHome(aliasRoute, null)
                    return true
                } else if (activity.isLoginRoute(route)) {
                    activity.openDrawer()
                    return true
                } else if (CallbackFragment().isCallbackUri(parsedUri)) {
                    // Callbacks
                    activity.popBackStackSafely()
                    val callbackBundle = BaseFragment.queryToBundle(parsedUri)
                    val mappedBundle = app.controller.callActions.wrapCallbackData(callbackBundle)
                    app.controller.callActions.dispatchRequest(mappedBundle)
                    return true
                } else if (route.startsWith("/")) {
                    activity.popBackStackSafely()
                    activity.navigateToView(aliasRoute, null)
                    return true
                }
            }
            return false
        }
    }

    private fun initMitanix(
        context: Context,
        domainName: String,
        token: String,
        jwtKeyId: String,
        jwtSecret: String
    ) {
        MessengerCore.setup(context)
        MessengerCore.inlineReplyEnabled = false

        val mitanix = MessengerCore.getInstance()
        mitanix.configure(token, domainName, jwtKeyId, jwtSecret, mitanixListener)
        mitanix.setPushService("fcm")
        mitanix.setThreadEnabled(false)
    }

    private fun sendUserInfo() {
        val mitanix = MessengerCore.getInstance()
        val activeLine = app.controller.lineSelectionController.activeLine
        val user = app.controller.lineSelectionController.currentAccount

        // User info is sent only for a derived active line; otherwise nothing is sent.
        if (activeLine != null && activeLine.derived) {
            mitanix.setUserName(app.controller.lineSelectionController.currentState?.friendlyName)
            mitanix.setUserId(user?.idAsc)
            val attributes = JSONObject()
            // If a put throws, the fields added before it are still sent.
            try {
                attributes.put("phone_nb", activeLine.token)
                if (user != null) {
                    attributes.put("nom", user.nom)
                    attributes.put("prenom", user.prenom)
                    attributes.put("asc_id", user.idAsc)
                }
            } catch (ex: JSONException) {
                // Nothing to do
            }
            mitanix.setAuthenticationInfo(attributes)
        }
    }

    private fun initSdk() {
        // Load Mitanix configuration.
        if (FeatureFlags.isPrimaryBrand()) {
            // Use SFR configuration
            initMitanix(
                    app,
                    MITANIX_DOMAIN_NAME_SFR,
                    MITANIX_SDK_TOKEN_SFR_PROD,
                    MITANIX_SDK_JWT_KEYID_SFR,
                    MITANIX_SDK_JWT_SECRET_SFR
            )
        } else if (FeatureFlags.isSecondaryBrand()) {
            initMitanix(
                    app,
                    MITANIX_DOMAIN_NAME_RED,
                    MITANIX_SDK_TOKEN_RED_PROD,
                    MITANIX_SDK_JWT_KEYID_RED,
                    MITANIX_SDK_JWT_SECRET_RED
            )
        }

        fetchPushToken()
    }

    private fun unregisterListener() {
        MessengerCore.getInstance().setNotificationDelegate(mitanixListener)
    }

    private fun fetchPushToken() {
        // Nothing awaits this job, and the scope is not tied to any lifecycle.
        CoroutineScope(Dispatchers.IO).launch {
            val pushConfiguration = CoreDataServiceInjector.requireInstance().downloadService.getConfiguration()
            MessengerCore.getInstance().setDeviceToken(pushConfiguration.clientToken)
        }
    }

    private fun handleNotificationData(notificationData: Bundle?) {
        // A null payload is treated as an empty one, so it never carries a message_auto entry.
        val data = notificationData ?: Bundle()
        val mitanixBundle = bundleToJson(data)
        MessengerCore.getInstance().setMessageContext(mitanixBundle)
        if (data.containsKey("message_auto")) {
            val message = data.getString("message_auto")
            MessengerCore.getInstance().sendMessage(message)
            saveAscId()
        }
    }

    fun updateAscId() {
        val user = app.controller.lineSelectionController.currentAccount
        MessengerCore.getInstance().setUserId(user?.idAsc)
    }

    /**
     * Only String values are copied; getString returns null for values of any other type, so those
     * entries are dropped.
     */
    fun bundleToJson(sessionData: Bundle): JSONObject {
        val mitanixBundle = JSONObject()
        try {
            for (key in sessionData.keySet()) {
                val value = sessionData.getString(key)
                if (key != null && value != null) {
                    mitanixBundle.put(key, value)
                }
            }
        } catch (ex: JSONException) {
            // Nothing to do
        }
        return mitanixBundle
    }


    fun resetAscId() {
        MessengerCore.getInstance().setUserId("")
    }

    fun addUnreadListener(listener: UnreadListener) {
        MessengerCore.getInstance().registerCountListener(object : MessengerCore.MessageListener {
            override fun onCount(newCount: Int) {
                listener.onUnreadCountChanged(newCount)
            }

            override fun onError(error: MessagingClient.ApiError?) {
            }
        })
    }

    /**
     * Returns the cached user's lastUpdate timestamp in milliseconds, or 0 when there is no
     * account or no cached entry.
     */
    fun getUnreadCount(): Long {
        val user = app.controller.lineSelectionController.currentAccount
        val cachedUser = app.controller.extendedUsersController.extendedUsersCache.getUser(user?.idAsc)
        return cachedUser?.chatLastUsedDate ?: 0L
    }

    @Suppress("TooGenericExceptionCaught")
    suspend fun isRecentlyActive(): Boolean {
        // Any failure while reading the timestamp counts as not recently active.
        val lastUpdate = try {
            withContext(Dispatchers.IO) {
                val deferred = async { getUnreadCount() }
                deferred.await()
            }
        } catch (e: Exception) {
            return false
        }

        // A value of 0 means no timestamp is available, not the epoch.
        if (lastUpdate == 0L) {
            return false
        }
        val lastUpdateDate = Date(lastUpdate)
        val cal = GregorianCalendar()
        cal.time = lastUpdateDate
        // 3 days after the last update
        cal.add(Calendar.DAY_OF_YEAR, 3)
        val recently = cal.time
        return Date().before(recently)
    }

    /**
     * The steps run in this order: user info, then the payload, then the listener is removed.
     */
    fun onPushReceived(notificationData: Bundle?) {
        sendUserInfo()
        handleNotificationData(notificationData)
        unregisterListener()
    }
}
