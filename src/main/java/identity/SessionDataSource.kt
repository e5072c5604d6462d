/*
 * Stores lines and their per-line data through BiometryHelper and SelfCarePrefs against the given
 * Context, and implements SessionRepository on top of them. Each lookup (loadLines, findById,
 * hasLogin) reads the whole saved list again, so results follow the latest save or delete without
 * any in-memory copy. The selected line id is kept beside the list: saveSelection and saveActive
 * write the line first and then the selection, while removeLine clears the selection only when
 * that line held it. refreshLogin needs both a login and a stored key before it calls the
 * authentication service.
 */
package identity

import app.account.Line
import android.content.Context
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import app.selfcare.prefs.BiometryHelper
import app.selfcare.prefs.SelfCarePrefs
import com.dalrera.android.services.common.api.data.DataResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import login.LoginResult
import sdk.BaseWebService

@Suppress("unused")
class SessionDataSource(private val mContext: Context) : SessionRepository {

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(SessionDataSource::class.java)
        /** The name shown for a line is kept under this prefix and the line's login. */
        private const val KEY_NAME_PREFIX = "session.name."
    }

    fun getAllSessions():  Array<Line> {
        return BiometryHelper.getAllUsers(mContext)
    }

    fun getSession(index: Int): Line? {
        return BiometryHelper.getUserByIndex(mContext, index)
    }

    /**
     * A null session returns null without reading storage. The key is looked up by line id, not by
     * login.
     */
    override fun getUserKey(session: Line?): String? {
        return session?.run {
            BiometryHelper.getUserKey(mContext, this.id)
        }
    }

    fun save(session: Line) {
        BiometryHelper.saveUser(mContext, session)
    }

    fun delete(session: Line) {
        BiometryHelper.deleteUser(mContext, session)
    }

    /**
     * A null key is ignored, so this leaves any stored key in place; saveSelection with activate =
     * false is what clears it.
     */
    override fun setUserKey(session: Line?, key: String?) {
        if (key != null) {
            session?.run {
                BiometryHelper.setUserKey(mContext, this.id, key)
            }
        }
    }

    override fun loadLines(): Array<Line> = getAllSessions()

    /**
     * Scans the full saved list; if ids repeat, the first match wins, and null means no match.
     */
    override fun findById(id: Int): Line? = getAllSessions().firstOrNull { it.id == id }

    override fun hasLogin(login: String): Boolean = getAllSessions().any { it.login == login }

    /**
     * The new line is not stored here; it is only persisted once updateLine or save is called. The
     * login is set before loginHashCode is called.
     */
    override fun createLine(login: String): Line = Line().also {
        it.login = login
        it.loginHashCode()
    }

    override fun updateLine(line: Line) = save(line)

    override fun removeLine(line: Line, clearSelection: Boolean) {
        delete(line)
        // Removing a line that is not the selected one leaves the current selection untouched.
        if (clearSelection && BiometryHelper.getSavedLineId(mContext) == line.id) {
            BiometryHelper.clearSavedLine(mContext)
        }
    }

    override fun saveSelection(line: Line, activate: Boolean) {
        // The flag is set before save so the stored copy carries it. Deactivating clears that
        // line's stored key but leaves the saved selected id as it was.
        line.isActive = activate
        save(line)
        if (activate) {
            BiometryHelper.saveSelectedLineId(mContext, line.id)
        } else {
            BiometryHelper.clearUserKey(mContext, line.id)
        }
    }

    override fun saveActive(line: Line) {
        save(line)
        BiometryHelper.saveSelectedLineId(mContext, line.id)
    }

    override fun saveAddress(line: Line, address: String?) {
        // A line with no login stores nothing. The name is keyed by login, so two Line objects
        // with the same login share one name.
        val login = line.login ?: return
        SelfCarePrefs.setStringCommit(mContext, KEY_NAME_PREFIX + login, address)
    }

    override fun getFriendlyName(line: Line): String? = findDisplayName(line.login)

    override fun findDisplayName(login: String?): String? =
        login?.let { SelfCarePrefs.getString(mContext, KEY_NAME_PREFIX + it, null) }

    override fun refreshLogin(line: Line, listener: LoginListener) {
        val login = line.login
        val key = getUserKey(line)
        // With no login or no key, the listener gets Idle at once on the caller's thread and no
        // request is made.
        if (login == null || key == null) {
            listener.onLoginResult(line, LoginResult.Idle)
            return
        }
        // The listener is called from the IO dispatcher. Any result that is not a Failure counts
        // as Success.
        CoroutineScope(Dispatchers.IO).launch {
            val result = BaseWebService.instance.authenticationService
                .loginWithCredentials(login, key, cachedFallback = false, keepLoggedIn = true)
            listener.onLoginResult(line, if (result is DataResult.Failure) LoginResult.Error(result.error) else LoginResult.Success)
        }
    }
}
