package privacy.consent

import com.dalrera.android.services.privacy.database.PrivacyDatabase

/**
 * Handler that runs a sequence of DAO calls on [PrivacyDatabase] for consent datasource
 *
 */
internal class OpenDatabaseAction(private val database: PrivacyDatabase) {

    /**
     * Run the DAO calls on the database, in order.
     */
    suspend fun run() {
        // Clears sessions, then consents, then purposes; each call finishes before the next
        // starts.
        val dao = database.privacyDao
        dao.clearSessions()
        dao.clearPurposes()
        dao.clearPrivacy()
    }
}
