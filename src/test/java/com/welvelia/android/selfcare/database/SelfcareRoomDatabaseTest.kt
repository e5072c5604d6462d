/*
 * Builds the Room database in memory and allows main-thread queries so the DAO calls can run
 * directly on the test thread. It then checks that a second credentials pair replaces the first,
 * and that a line's cache entry is overwritten by a second upsert and removed by deleting its
 * user.
 */
package com.welvelia.android.selfcare.database

import android.app.Application
import androidx.room.Room
import app.ws2.StringPair
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The account store keeps the sign-in credentials (as JSON) and each line's cached data. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SelfcareRoomDatabaseTest {

    @Test
    fun credentialsAndLineCacheAreKept() = runBlocking {
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), SelfcareRoomDatabase::class.java)
            .allowMainThreadQueries().build()
        assertNull(db.getCredentialsDao().loadCredentials())
        db.getCredentialsDao().replaceCredentials(StringPair("0612345678", "secret"))
        // Same login, new value: the loaded pair holds the later one, so only one credentials row
        // is kept.
        db.getCredentialsDao().replaceCredentials(StringPair("0612345678", "changed"))
        assertEquals("changed", db.getCredentialsDao().loadCredentials()!!.second)

        db.getLineCacheDao().upsertData("user", "conso", "{\"a\":1}")
        // The same user and key upserted again overwrites the raw data, turning {"a":1} into
        // {"a":2}.
        db.getLineCacheDao().upsertData("user", "conso", "{\"a\":2}")
        assertEquals("{\"a\":2}", db.getLineCacheDao().findLine("user", "conso")!!.rawData)
        db.getLineCacheDao().deleteByUser("user")
        assertNull(db.getLineCacheDao().findLine("user", "conso"))
        db.close()
    }
}
