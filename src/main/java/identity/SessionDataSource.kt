package identity

import app.account.Line
import android.content.Context
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import app.selfcare.prefs.BiometryHelper

@Suppress("unused")
class SessionDataSource(private val mContext: Context) {

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(SessionDataSource::class.java)
    }

    fun getAllSessions():  Array<Line> {
        return BiometryHelper.getAllUsers(mContext)
    }

    fun getSession(index: Int): Line? {
        return BiometryHelper.getUserByIndex(mContext, index)
    }

    /**
     * A null session gives null without reading storage.
     */
    fun getUserKey(session: Line?): String? {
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

    fun setUserKey(session: Line?, key: String?) {
        // A null key or null session does nothing. An existing key is never cleared here.
        if (key != null) {
            session?.run {
                BiometryHelper.setUserKey(mContext, this.id, key)
            }
        }
    }

}
