package com.dalrera.android.services.privacy.database

import android.app.Application
import com.dalrera.android.services.privacy.database.entity.ConsentUpdate
import com.dalrera.android.services.privacy.database.entity.PrivacyPurposeEntity
import com.dalrera.android.services.privacy.database.entity.PrivacySessionEntity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Consents answered are kept in the privacy database and read back for the active session;
 *  an answer changed later replaces the kept one. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PrivacyDatabaseTest {

    private fun purpose(type: String, value: Boolean) = PrivacyPurposeEntity(
        "0601020304", type, value, type, null, null, null, null, false, null, false
    )

    @Test
    fun answeredConsentsAreKeptAndReadBack() = runBlocking {
        val db = PrivacyDatabase.create(RuntimeEnvironment.getApplication(), null, true)
        val dao = db.privacyDao
        dao.saveSessions(listOf(PrivacySessionEntity("0601020304", null, "E_CLIENT", true)))
        dao.savePurposes(listOf(purpose("ads", true), purpose("stats", false)))

        assertTrue(dao.getActiveConsentValue("ads"))
        assertFalse(dao.getActiveConsentValue("stats"))

        dao.updatePurposes(listOf(ConsentUpdate("0601020304", "stats", true)))
        assertTrue(dao.getConsentValue("0601020304", "stats"))
        assertEquals(listOf("0601020304"), dao.getSessionIds())
        db.close()
    }
}
