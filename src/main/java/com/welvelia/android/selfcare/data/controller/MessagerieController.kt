package com.welvelia.android.selfcare.data.controller

import android.net.Uri
import accounts.PagerUrls
import app.account.Line
import app.account.Session
import app.json.parser.NotificationJsonParser
import app.resources.SelfcareApplication
import app.telecom.UserCogere
import com.welvelia.android.selfcare.webservice.MessagingService
import com.welvelia.android.selfcare.webservice.WebServiceException
import errors.ApiException
import notification.NotificationList
import notification.NotificationPage
import org.json.JSONObject
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import analytics.AnalyticsEvent
import jalsarel.model.UIPortal

class MessagerieController(anApplication: SelfcareApplication) : BaseController(anApplication) {

    // Messagerie
    @JvmField
    val messagerieCache: MessagerieCache

    fun reset() {
        messagerieCache.onStop()
    }

    class MessagerieCache(application: SelfcareApplication) : CachedDataController<NotificationList>(application) {

        //region DataController

        private val webservice = MessagingService(api, app.applicationContext)

        override suspend fun fetchRemote() : String? {
            return webservice.getMessages()?.toString() ?: throw ApiException(3)
        }

        override val requestName: String get() {
            return "messaging"
        }

        override val suffix: String get() {
            return "ws_messagerie_get"
        }

        override fun fetchData(rawData: String?): NotificationList? {
            return if (rawData != null) NotificationJsonParser.parseNotificationsWithContext(app, JSONObject(rawData)) else null
        }

        override fun onStop() {
            this.currentSession = null
            this.cachedSession = null
        }

        override fun onDestroy() {
            // Clears the cached session and line first, then the unread count state.
            onStop()
            countResult = null
            count = 0
        }

        override val session : Session? get() {
            // When the parent returns null, nothing is cached and the next call asks again.
            return currentSession ?: super.session.also {
                currentSession = it
            }
        }
        private var currentSession: Session? = null

        override val line : Line get() {
            // The parent line (or the line itself) is cached until onStop clears it, so later
            // session changes are not seen until then.
            return cachedSession ?: super.line.root.also {
                cachedSession = it
            }
        }
        private var cachedSession: Line? = null

        //endregion

        var count = 0
        private var filter: String? = null

        /**
         * Set to null by onDestroy and by a successful markAsRead with an eventId.
         */
        var countResult: NotificationPage? = null
            /**
             * If this returns null, the count has not been fetched on this session yet:
             * call [fetchCount] instead !
             */
            get() {
                return field
            }
            private set

        //region One-shot queries

        /**
         * Fetches the unread messages count, returns null if the web service call failed
         */
        fun fetchCount() : NotificationPage? {
            // Only WebServiceException is caught. Any other exception reaches the caller. A null
            // parsed page sets count to 0.
            try {
                countResult = NotificationJsonParser.parseNotificationPage(webservice.getMessageCount())
                count = countResult?.totalCount ?: 0
                return countResult
            } catch (we: WebServiceException) {
                return null
            }
        }

        //endregion
        //region Mutations

        /**
         * Deletes a notification and reloads the list, returns false if the update could not be made
         */
        suspend fun deleteMessage(NotificationID: String) : Boolean {
            val deleteEvent = AnalyticsEvent("ws_messagerie_delete")
            val line = line
            // When the server call fails, the local cache is left untouched and the event is
            // reported.
            try {
                webservice.maskMessage(NotificationID)
            } catch (exception: Exception) {
                manageStat(exception, deleteEvent)
                return false
            }
            this.removeCache()
            val notificationList = getData(true)
            if (notificationList != null) {
                val page = notificationList.getGroup(line.getValidToken())
                if (page != null) {
                    val notification = page.findNotification(NotificationID)
                    // The deleted flag is set on the reloaded list before saving. That list is
                    // saved even when it is null.
                    notification?.deleted = true
                }
            }
            this.saveData(notificationList)

            manageStat(report = deleteEvent)

            // True only when a list was reloaded. The server-side delete has already succeeded
            // either way.
            return notificationList != null
        }

        /**
         * Marks a notification as read and returns the reloaded list, returns null if the update could not be made
         */
        suspend fun readMessage(NotificationID: String) : NotificationList? {
            val readEvent = AnalyticsEvent("ws_messagerie_read")
            // The page token comes from the session manager's session, not from getCurrentLine as
            // in deleteMessage.
            val line = app.controller.lineSelectionController.getSelectedLine(false)
            try {
                webservice.readMessage(NotificationID)
            } catch (exception: Exception) {
                manageStat(exception, readEvent)
                return null
            }
            this.removeCache()
            val notificationList = getData(true)
            if (notificationList != null) {
                val page = notificationList.getGroup(line.getValidToken())
                if (page != null) {
                    val notification = page.findNotification(NotificationID)
                    notification?.read = true
                }
            }
            manageStat(report = readEvent)
            this.saveData(notificationList)
            return notificationList
        }
        //endregion

        suspend fun markAsRead(uri: Uri?): Boolean {
            val notificationId = if (uri != null) PagerUrls.getQueryParameterValue(uri, "eventId") else null
            val userSession = session
            val settings = userSession?.settings
            val userCogere = settings as? UserCogere

            // With an eventId, the message is marked read and then everything is cleared. A
            // failure in either call returns false before any local state changes.
            if (notificationId != null) {
                // try to mark 1 message as read
                val readEvent = AnalyticsEvent("ws_messagerie_read")
                try {
                    webservice.readMessage(notificationId)
                    manageStat(report = readEvent)
                } catch (we: Exception) {
                    manageStat(we, readEvent)
                    return false
                }
                val clearEvent = AnalyticsEvent("ws_messagerie_clear")
                try {
                    webservice.clearMessages()
                    manageStat(report = clearEvent)
                } catch (we: Exception) {
                    manageStat(we, clearEvent)
                    return false
                }
                // Clear locally, if api call success
                val clearedSession = session
                if (clearedSession != null) {
                    // Only reached after both calls succeed. The token is set to 1 here.
                    clearedSession.createToken("countMessages").index = 1
                }

                count = 0
                // countResult is now null, so callers need fetchCount to get a new value.
                countResult = null
                // Update the cached unread count of this user
                if (userCogere != null) {
                    app.controller.extendedUsersController.extendedUsersCache.setUserValueAsync(userCogere.idAsc, count)
                }

                // Broadcast the refresh
                UIPortal.getInstance().notifyItem(80, count.toString())
                return true
            } else {

                val countSession = session

                // try to count number of unread messages
                val countEvent = AnalyticsEvent("ws_messagerie_count")
                if (countSession != null) {
                    val token = countSession.createToken("countMessages")
                    // Counts only when the token is 0. Setting it to 2 before the request means
                    // that, even if the request throws, the fetch is skipped until
                    // resetUnreadCount sets it back to 0.
                    if (token.index == 0) {
                        try {
                            token.index = 2

                            countResult = NotificationJsonParser.parseNotificationPage(webservice.getMessageCount())
                            count = if (countResult != null) countResult!!.totalCount else 0
                            manageStat(report = countEvent)

                            var displayCount: Int
                            val result = countResult
                            val currentFilter = getFilter()
                            // The displayed number can differ from the stored one. With a filter,
                            // it is countFor(filter), while count and the per-user cache keep
                            // totalCount.
                            displayCount = if (result != null) {
                                if (currentFilter != null) {
                                    result.countFor(currentFilter)
                                } else {
                                    result.totalCount
                                }
                            } else {
                                count
                            }

                            // Update the cached unread count of this user
                            if (userCogere != null) {
                                app.controller.extendedUsersController.extendedUsersCache.setUserValueAsync(userCogere.idAsc, count)
                            }

                            // Broadcast the refresh
                            UIPortal.getInstance().notifyItem(80, displayCount.toString())
                        } catch (we: Exception) {
                            manageStat(we, countEvent)
                        }
                    }
                }
            }
            // The counting branch always returns false, even after a successful fetch.
            return false
        }

        /**
         * Resets the unread messages counter of the active session
         */
        fun resetUnreadCount() {
            val activeSession = app.controller.lineSelectionController.currentState
            // Acts on the session manager's active session, which may differ from
            // getCurrentSession.
            activeSession?.createToken("countMessages")?.index = 0
        }

        /**
         * Returns true after a clear, null when the "setClearCount" token is missing or not 0, and
         * false when an exception is reported.
         */
        suspend fun resetMessages() : Boolean? {
            val clearEvent = AnalyticsEvent("ws_messagerie_clear")
            try {
                val userSession = session
                val token = userSession?.createToken("setClearCount")
                if (token != null && token.index == 0) {
                    // Set before the request, so a failed clear is not retried until this token
                    // goes back to 0. resetUnreadCount only resets "countMessages".
                    token.index = 2

                    webservice.clearMessages()

                    resetUnreadCount()
                    // Update the cached unread count of this user
                    val settings = userSession?.settings
                    if (settings != null) {
                        app.controller.extendedUsersController.extendedUsersCache.setUserValueAsync(settings.idAsc, 0)
                    }
                    manageStat(report = clearEvent)
                    return true
                }
                return null
            } catch (we: Exception) {
                manageStat(we, clearEvent)
                return false
            }
        }
        //region Helpers

        fun getFilter(): String? {
            return filter
        }

        fun setFilter(filter: String?) {
            this.filter = filter
        }
        //endregion
        companion object {
            private val logger: Logger = LoggerFactory.getLogger(MessagerieCache::class.java)
        }

    }
    init {
        messagerieCache = MessagerieCache(application)

        super.addRepositories(messagerieCache)
    }
}
