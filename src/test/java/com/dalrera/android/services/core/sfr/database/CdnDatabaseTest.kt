/*
 * Builds an in-memory Room CdnDatabase and checks its two DAOs. The fetch result of a service is
 * replaced by a second insert under the same service name. The splash settings, list field
 * included, read back as they were written.
 */
package com.dalrera.android.services.core.sfr.database

import android.app.Application
import androidx.room.Room
import com.dalrera.android.services.core.sfr.internal.data.cdn.WsSplashSettingsData
import com.dalrera.android.services.core.sfr.ws.model.CdnWsResult
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The CDN cache keeps the last fetch result of a service and the splash settings, lists included. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CdnDatabaseTest {

    @Test
    fun fetchResultAndSplashSettingsAreKept() = runBlocking {
        // allowMainThreadQueries lets the DAO calls run straight on the test thread inside
        // runBlocking.
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), CdnDatabase::class.java)
            .allowMainThreadQueries().build()
        // With nothing stored, the lookup gives null rather than throwing.
        assertNull(db.cdnWsResultDao().getByService("tutorial"))
        db.cdnWsResultDao().insert(CdnWsResult("tutorial", false, 42L, "7.1", "not_found"))
        // Same service name as the row above, so this one replaces it; the four-argument form
        // leaves the last field to its default, so the first row's "not_found" must be gone.
        db.cdnWsResultDao().insert(CdnWsResult("tutorial", true, 43L, "7.2"))
        assertEquals(CdnWsResult("tutorial", true, 43L, "7.2", ""), db.cdnWsResultDao().getByService("tutorial"))

        val settings = WsSplashSettingsData()
        settings.splashVersion = 3
        settings.language = listOf("fr", "en")
        db.splashDao().updateSettings(settings)
        val stored = db.splashDao().getSettings()!!
        // The list comes back equal, order kept ("fr" before "en").
        assertEquals(listOf("fr", "en"), stored.language)
        db.close()
    }
}
