/*
 * Replaces all stored sessions with the given list, mapping each one to a session model whose flag
 * is true when its identifiant equals the own session's.
 */
package privacy.consent

import com.dalrera.android.services.privacy.database.PrivacyDatabase
import com.dalrera.android.services.privacy.model.PrivacySession
import privacy.mapping.PrivacyDataMapper

/**
 * Stores a list of sessions in [PrivacyDatabase]
 */
internal class SessionSaveTask(
    private val database: PrivacyDatabase,
    private val sessionList: List<PrivacySession>,
    private val ownSession: PrivacySession
) {

    /**
     * Save sessions, flagging the one matching the own session
     */
    suspend fun run() {

        // Clearing first means an empty list leaves no sessions stored.
        database.privacyDao.let { dao ->
            dao.clearSessions()
            // Every session that shares the own identifiant is flagged, not just the first.
            dao.saveSessions(
                sessionList.map { session ->
                    with(PrivacyDataMapper) { session.toSessionModel(
                        ownSession.identifiant == session.identifiant
                    ) }
                }
            )
        }
    }
}
