/*
 * Takes the privacy DAO through a consent's life. A session and two purposes are saved, and the
 * user's answer flips one purpose and is written with updatePurposes. Reads by active session and
 * by line number then see the new values, and the session maps back equal. OpenDatabaseAction
 * finally empties both the stored consents and the session ids.
 */
package com.dalrera.android.services.privacy.database

import android.app.Application
import com.dalrera.android.services.privacy.model.PrivacyDataAnswer
import com.dalrera.android.services.privacy.model.PrivacyDataResponse
import com.dalrera.android.services.privacy.model.PrivacyPurpose
import com.dalrera.android.services.privacy.model.PrivacySession
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import privacy.consent.OpenDatabaseAction
import privacy.mapping.PrivacyDataMapper.toConsents
import privacy.mapping.PrivacyDataMapper.toPrivacySession
import privacy.mapping.PrivacyDataMapper.toPurposeModels
import privacy.mapping.PrivacyDataMapper.toSessionModel

/** Consents asked for a line are kept in the privacy database; the user's answers replace them
 *  and are read back for the active session; opening the datasource clears them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PrivacyDatabaseTest {

    @Test
    fun answeredConsentsAreKeptAndReadBack() = runBlocking {
        val db = PrivacyDatabase.create(RuntimeEnvironment.getApplication(), null, true)
        val dao = db.privacyDao
        val session = PrivacySession("0601020304")
        val ads = PrivacyPurpose("ads", currentValue = false, lastModificationDate = "2026-01-01", isConsentExpired = false)
        val stats = PrivacyPurpose("stats", currentValue = true, lastModificationDate = "2026-01-01", isConsentExpired = false)
        // The session is saved with true, and the active-session reads below find it through that.
        dao.saveSessions(listOf(session.toSessionModel(true)))
        dao.savePurposes(PrivacyDataResponse(privacyPurposeList = listOf(ads, stats)).toPurposeModels(session))
        // Before any answer the stored value for "ads" is the false it was saved with.
        assertFalse(dao.getActiveConsentValue("ads"))

        val answer = PrivacyDataAnswer()
        answer.privacyPurposeList.addAll(listOf(ads, stats))
        // newValue is set after the purpose went into the answer; the list holds the same object,
        // so the answer sees the change and isConsentsUpdated turns true.
        ads.newValue = true
        assertTrue(answer.isConsentsUpdated)
        // toConsents builds the rows for this session from the answer, and updatePurposes
        // overwrites the saved ones.
        dao.updatePurposes(answer.toConsents(session))

        assertTrue(dao.getActiveConsentValue("ads"))
        // "stats" was true and left unchanged; here it is read by line number rather than through
        // the active session.
        assertTrue(dao.getConsentValue("0601020304", "stats"))
        // The session survives the round trip to its stored model and back.
        assertEquals(session, dao.getActiveSession()?.toPrivacySession())

        // run() is called directly, on the test thread.
        OpenDatabaseAction(db).run()
        assertFalse(dao.getActiveConsentValue("ads"))
        // With no sessions left the ids come back as an empty list, not null.
        assertEquals(emptyList<String>(), dao.getSessionIds())
        db.close()
    }
}
