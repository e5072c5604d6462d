package com.welvelia.android.selfcare.data.controller

import accounts.ProductTypes
import analytics.SimpleEvent
import app.account.Line
import app.account.Session
import app.json.parser.UserJsonMapper
import app.persistence.UserAccountEntity
import app.request.AnalyticsFuture
import app.resources.SelfcareApplication
import app.telecom.ExtendedLine
import app.telecom.ExtendedUser
import app.telecom.ExtendedUserList
import app.telecom.UserCogere
import com.welvelia.android.selfcare.database.SelfcareRoomDatabase
import com.welvelia.android.selfcare.webservice.UpsLightService
import errors.ApiException
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import java.util.concurrent.Callable

/**
 * Owns two caches: extendedUsersCache, registered as a data controller, and upsLightController,
 * registered as a repository.
 */
class ExtendedUsersController(anApplication: SelfcareApplication) : BaseController(anApplication) {

    // Users
    @JvmField
    val extendedUsersCache: ExtendedUsersCache
    class ExtendedUsersCache(application: SelfcareApplication, line: Line?, session: Session?) : CachedCallController(application, line, session) {

        override fun getKeyPrefix(): String {
            return "extended_users_info"
        }

        override fun parseJson(theJSON: JSONObject): ExtendedUserList {
            return UserJsonMapper.parseExtendedUsers(theJSON)
        }

        override fun fetchJson(): JSONObject {
            // Builds JSON from a null list instead of calling a service, so a refresh of this
            // cache never leaves the device.
            return UserJsonMapper.toJson(null)
        }

        fun removeUserAsync(deviceID: String?) {
            // Runs on the background executor wrapped in an AnalyticsFuture. The callable returns
            // the elapsed time in whole seconds, not a result.
            application.appComponent.appExecutors.diskIO.execute(AnalyticsFuture(application, null, Callable { removeUserTimed(this@ExtendedUsersCache, deviceID) }))
        }

        fun setUserValueAsync(deviceID: String?, value: Int) {
            application.appComponent.appExecutors.diskIO.execute(AnalyticsFuture(application, null, Callable { setUserValueTimed(this@ExtendedUsersCache, deviceID, value) }))
        }

        fun updateUserAsync(deviceID: String?, login: String?, balance: String?) {
            application.appComponent.appExecutors.diskIO.execute(AnalyticsFuture(application, null, Callable { updateUserTimed(this@ExtendedUsersCache, deviceID, login, balance) }))
        }

        fun touchUserAsync(deviceID: String?) {
            application.appComponent.appExecutors.diskIO.execute(AnalyticsFuture(application, null, Callable { touchUserTimed(this@ExtendedUsersCache, deviceID) }))
        }

        /**
         * Never returns null. When nothing is cached, callers get an empty list they can add to
         * and then persist.
         */
        @Synchronized
        private fun getExtendedUsers(): ExtendedUserList {
            val userList = getData(false) as ExtendedUserList?
            return userList ?: ExtendedUserList()
        }

        /**
         * A null deviceID returns null without reading the cache.
         */
        fun getUser(deviceID: String?): ExtendedUser? {
            if (deviceID != null) {
                val userList = getData(false) as ExtendedUserList?
                if (userList != null) {
                    return userList.findUser(deviceID)
                }
            }
            return null
        }

        /**
         * Does nothing unless both deviceID and login are present. The balance is passed on as
         * given, null included.
         */
        fun updateUser(deviceID: String?, login: String?, balance: String?) {
            if (deviceID == null || login == null) {
                return
            }
            val userList = getExtendedUsers()
            findOrCreateEntry(userList, deviceID, login).alias = balance
            // The JSON is written to storage before the in-memory cache is replaced. The same
            // order is used by every mutation in this class.
            val json = UserJsonMapper.toJson(userList)
            saveJson(defaultLine, json)
            storeInState(userList)
        }

        fun getEntry(deviceID: String?, login: String?): ExtendedLine? {
            if (deviceID != null && login != null) {
                val userList = getData(false) as ExtendedUserList?
                val user = userList?.findUser(deviceID)
                return user?.findLine(login)
            }
            return null
        }

        /**
         * A null deviceID is passed straight to findOrCreateUser, so it can create or update an
         * ExtendedUser(null).
         */
        private fun touchUserTimed(cache: ExtendedUsersCache, deviceID: String?): Int {
            val start = System.currentTimeMillis()

            val userList = cache.getExtendedUsers()
            val user = cache.findOrCreateUser(userList, deviceID)
            user.chatLastUsedDate = System.currentTimeMillis()

            val json = UserJsonMapper.toJson(userList)
            cache.saveJson(cache.defaultLine, json)
            cache.storeInState(userList)

            // Integer division truncates. For example, 1999 ms gives 1 and anything under 1000 ms
            // gives 0.
            return ((System.currentTimeMillis() - start) / 1000).toInt()
        }

        private fun updateUserTimed(cache: ExtendedUsersCache, deviceID: String?, login: String?, balance: String?): Int {
            val start = System.currentTimeMillis()

            cache.updateUser(deviceID, login, balance)

            return ((System.currentTimeMillis() - start) / 1000).toInt()
        }

        private fun setUserValueTimed(cache: ExtendedUsersCache, deviceID: String?, value: Int): Int {
            val start = System.currentTimeMillis()

            val userList = cache.getExtendedUsers()
            val user = cache.findOrCreateUser(userList, deviceID)
            user.badge = value

            val json = UserJsonMapper.toJson(userList)
            cache.saveJson(cache.defaultLine, json)
            cache.storeInState(userList)

            return ((System.currentTimeMillis() - start) / 1000).toInt()
        }

        /**
         * Rewrites the stored JSON even when no user matched. An empty cache is written back as an
         * empty list.
         */
        private fun removeUserTimed(cache: ExtendedUsersCache, deviceID: String?): Int {
            val start = System.currentTimeMillis()

            var userList = cache.getData(false) as ExtendedUserList?
            if (userList == null) {
                userList = ExtendedUserList()
            }

            val user = userList.findUser(deviceID)
            if (user != null) {
                userList.users.remove(user)
            }

            val json = UserJsonMapper.toJson(userList)
            cache.saveJson(cache.defaultLine, json)
            cache.storeInState(userList)

            return ((System.currentTimeMillis() - start) / 1000).toInt()
        }

        /**
         * The line's box details (the four fields the stored JSON keeps beside the serial number) are
         * overwritten together with the values given, nulls included. Only a missing deviceID or
         * login skips the save.
         */
        fun saveEntry(deviceID: String?, login: String?, isJalsaRel: Boolean, boxModelName: String?, idur: String?, isRepeaterEnabled: Boolean) {
            if (deviceID == null || login == null) {
                return
            }
            val userList = getExtendedUsers()

            val entry = findOrCreateEntry(userList, deviceID, login)
            entry.isJalsaRel = isJalsaRel
            entry.boxModelName = boxModelName
            entry.idur = idur
            entry.isRepeaterEnabled = isRepeaterEnabled

            val json = UserJsonMapper.toJson(userList)
            saveJson(defaultLine, json)
            storeInState(userList)
        }

        @Synchronized
        private fun findOrCreateEntry(userList: ExtendedUserList, deviceID: String, login: String): ExtendedLine {
            val user = findOrCreateUser(userList, deviceID)

            var entry = user.findLine(login)
            if (entry == null) {
                entry = ExtendedLine(login)
                user.extendedLines.add(entry)
            }

            return entry
        }

        @Synchronized
        private fun findOrCreateUser(userList: ExtendedUserList, deviceID: String?): ExtendedUser {
            var user = userList.findUser(deviceID)
            if (user == null) {
                user = ExtendedUser(deviceID)
                userList.users.add(user)
            }

            return user
        }
    }

    @JvmField
    val upsLightController: UpsLightController
    inner class UpsLightController(application: SelfcareApplication) : CachedParentController<UserCogere>(application, null, null, null) {

        override val suffix: String get() {
            return "ws_ups_light"
        }

        override fun saveData(data: UserCogere?) {
            // The parent save runs first, even for null data. Only non-null data is copied to the
            // sessions.
            super.saveData(data)
            if (data == null) {
                return
            }

            val currentSession = session
            if (currentSession != null) {
                currentSession.settings = data
            }

            // The active session may be a different object from the current session, so both
            // receive the settings.
            val activeSession = preferences.lineSelectionController.currentState
            activeSession?.let { it.settings = data }
        }

        /**
         * Only the current session's line entry is updated with the formatted address. Null data
         * or no current session leaves the line store unchanged.
         */
        override fun onDataReceived(data: UserCogere?) {
            if (data != null) {
                val currentSession = session
                if (currentSession != null) {
                    app.sessionRepository.saveAddress(currentSession.account, ProductTypes.formatAddress(app, data))
                }
            }
        }

        @Throws(ApiException::class)
        override fun fetchData(): String {
            // A null response is turned into ApiException(3) rather than being cached.
            return upsLightService.getTimestamp() ?: throw ApiException(3)
        }

        @Throws(ApiException::class)
        override fun fetchSessionKey(line: Line?): String {
            return upsLightService.getTimestamp() ?: throw ApiException(3)
        }

        override fun isDataValid(data: UserCogere): Boolean {
            val session = preferences.lineSelectionController.getSelectedLine(false)
            // The login check is skipped for Wlan sessions. An empty logins list or a null session
            // login also passes.
            if (!session.wlan) {
                val logins = data.logins
                if (!logins.isEmpty() && session.login != null && !logins.contains(session.login)) {
                    tracker.track(SimpleEvent("data_ups_light", "(mismatch)", "login"))
                    return false
                }
            }

            // With no matching line, data is still valid when it is lineless or the line is
            // optional. A matched line must carry a non-null extraLabel. Each rejection records a
            // tracking event.
            val ligne = data.findLigneForLine(session)
            if (ligne == null) {
                if (data.isLineless()) {
                    return true
                } else if (data.isLineOptional()) {
                    return true
                }
                tracker.track(SimpleEvent("data_ups_light", "(missing)", "ligne"))
                return false
            } else if (ligne.extraLabel == null) {
                tracker.track(SimpleEvent("data_ups_light", "(null)", "profilPSW"))
                return false
            }
            return true
        }

        override val requestName: String get() {
            return "ups"
        }

        // Also keeps the raw response in the database, keyed by the line id
        override fun saveRawData(line: Line?, data: String?) {
            super.saveRawData(line, data)
            if (line != null && data != null) {
                // Blocks the calling thread until the database write on the io dispatcher
                // finishes.
                runBlocking(kotlinx.coroutines.Dispatchers.IO) {
                    // The key is line.id as a string. loadUserCogere reads it back with the same
                    // key.
                    database.getUserAccountDao().save(UserAccountEntity(line.id.toString(), data))
                }
            }
        }

        //region Webservice

        private val upsLightService: UpsLightService
            get() {
                return lazyService.value
            }

        //endregion
        //region DataController

        override fun loadFromCache(): UserCogere? {
            val selectedLine = preferences.lineSelectionController.activeLine
            // The selected line takes precedence. The current line is used only when no line is
            // selected.
            return loadCachedFor(selectedLine ?: line)
        }

        fun loadUserCogere(session: Line): UserCogere? {
            val entity = database.getUserAccountDao().findByUserIdBlocking(session.id.toString())
            // With no stored row, parseUserCogere receives null.
            return fetchData(entity?.data)
        }

        override fun fetchData(rawData: String?): UserCogere? {
            return UserJsonMapper.parseAccountInfoFromString(rawData)
        }

        //endregion

        private val lazyService = lazy { UpsLightService(api, app.applicationContext) }
    }

    /**
     * Read by upsLightController through its outer instance when saveResponse or loadUserCogere
     * run, so it must be set before those calls.
     */
    private val database: SelfcareRoomDatabase

    init {
        // The cache is given a fresh Line and Session.
        extendedUsersCache = ExtendedUsersCache(application, Line(), Session())

        upsLightController = UpsLightController(application)
        database = anApplication.appComponent.getDatabase()!!
        super.addDataControllers(extendedUsersCache)
        super.addRepositories(upsLightController)
    }

}
