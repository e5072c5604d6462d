/*
 * Routes session work for the app. Wlan lines log in through the application's login controller,
 * other lines go through LoginRepository, and stored line data is read and written through a
 * SessionDataSource. The line and listener last passed to connect or disconnect are held as the
 * current session, and getCurrentSession returns that value without reading storage.
 * getOtherSessions compares the accounts LoginRepository lists against the lines SessionDataSource
 * has saved. The fields are plain vars with no locking.
 */
package identity

import app.account.Line
import com.welvelia.android.selfcare.data.controller.CallCallback
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import app.selfcare.prefs.BiometryHelper
import app.resources.SelfcareApplication

internal class SessionManager(mApp: SelfcareApplication): SessionRepository {

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(SessionManager::class.java)
    }

    private val app: SelfcareApplication = mApp
    private val loginStore: LoginRepository = LoginRepository(mApp)
    private val sessionDataSource: SessionDataSource = SessionDataSource(mApp)
    private var currentSession: Line? = null
    private var listener: SessionListener? = null

    override fun connect(session: Line, listener: SessionListener?) {
        // A wlan line with a token already in authStore gets onSuccess immediately and does not
        // change the current session. Otherwise the order is onStart, then setCurrent, then the
        // login call.
        if (session.isWlan) {
            if (app.appComponent.authStore.token != null) {
                listener?.onSuccess(session)
                return
            }
            listener?.onStart()
            setCurrent(listener, session)
            // The success result is cast to Line? before being passed on. onError drops the
            // exception and hands the listener nulls.
            app.controller.loginController.login(1,
                session,
                object: CallCallback {
                    override fun onSuccess(o: Any?, vararg callbackParams: Any?) {
                        listener?.onSuccess(o as Line?)
                    }

                    override fun onError(e: Exception?, vararg callbackParams: Any?) {
                        listener?.onError(null, null)
                    }
                }
            )
            return
        }
        // A non-wlan line becomes current before LoginRepository takes over with the same
        // listener.
        setCurrent(listener, session)
        loginStore.ensureSession(session, listener)
    }

    override fun disconnect(session: Line?) {
        // The disconnected line becomes the current session, and the listener is cleared.
        setCurrent(null, session)
        loginStore.navigateToLogin(session)
    }

    override fun findSession(login: String): Line? {
        val session = loginStore.createSession(login)
        BiometryHelper.deleteUser(app, session)
        return session
    }

    override fun findLogin(login: String): String {
        return loginStore.getLoginToken(login)
    }

    override suspend fun updateLogin(existingLogin: String, newLogin: String): Boolean {
        return loginStore.updateCredentials(existingLogin, newLogin)
    }

    override fun logout(session: Line, clear: Boolean) {
        // The line is saved first in every case. For wlan lines the cache is cleared on the IO
        // executor without waiting, the active flag is set false straight away, and clear is
        // ignored. Other lines are logged out through LoginRepository only when clear is true.
        sessionDataSource.save(session)
        if (session.isWlan) {
            app.appComponent.threadPools.ioExecutor.execute {
                app.appComponent.cache.clear()
            }
            BiometryHelper.setSessionActive(this.app, false)
        } else if (clear) {
            loginStore.logout(session)
        }
    }

    override fun getCurrentSession(): Line? {
        return currentSession
    }

    override fun getOtherSessions(): List<Line> {
        val allSessions = loginStore.listAccounts().toMutableList()
        // Removal relies on Line equality and removes every equal entry, leaving the listed
        // accounts that have no saved line.
        allSessions.removeAll(getSessions().toList())
        return allSessions
    }

    override fun getSessionByIndex(index: Int): Line? {
        return sessionDataSource.getSession(index)
    }

    override fun getSessions(): Array<Line> {
        return sessionDataSource.getAllSessions()
    }

    override fun hasLogin(login: String): Boolean {
        return loginStore.hasAccount(login)
    }

    override fun getSessionKey(session: Line?): String? {
        return sessionDataSource.getUserKey(session)
    }

    override fun removeSession(session: Line) {
        sessionDataSource.delete(session)
    }

    override fun deleteSession(session: Line) {
        sessionDataSource.delete(session)
    }

    override fun setUserKey(session: Line, key: String?) {
        sessionDataSource.setUserKey(session, key)
    }

    /**
     * Overwrites both fields, so each call replaces any earlier listener and session.
     */
    fun setCurrent(listener: SessionListener?, session: Line?) {
        this.listener = listener
        this.currentSession = session
    }
}
