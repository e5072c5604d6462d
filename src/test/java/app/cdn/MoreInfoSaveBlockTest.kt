/*
 * Saves two batches of entries through MoreInfoSaveBlock into an in-memory Room database, then
 * reads the table back. It expects only the second batch to remain.
 */
package app.cdn

import android.app.Application
import androidx.room.Room
import com.dalrera.android.services.core.sfr.database.CdnDatabase
import com.dalrera.android.services.core.sfr.database.MoreInfoDataEntity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Saving the "more info" files replaces what the CDN cache held before. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MoreInfoSaveBlockTest {

    @Test
    fun savingReplacesTheStoredEntries() = runBlocking {
        // Room's in-memory database leaves nothing on disk; main-thread queries are allowed
        // because runBlocking calls the DAO on the test thread.
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), CdnDatabase::class.java)
            .allowMainThreadQueries().build()
        MoreInfoSaveBlock(db, listOf(MoreInfoDataEntity("Phone", "faq", "1"), MoreInfoDataEntity("box", "faq", "1"))).invoke()
        MoreInfoSaveBlock(db, listOf(MoreInfoDataEntity("phone", "faq", "2").apply { file = "faq-2.html" })).invoke()
        // A count of 1 shows that both first-batch rows are gone, including "box", which the
        // second batch never names, and "Phone", whose case differs from "phone".
        assertEquals(1, db.moreInfoDao().getCount())
        // single() also fails unless exactly one row matches device "phone" and type "faq".
        val stored = db.moreInfoDao().getByDeviceAndType("phone", "faq").single()
        assertEquals("2", stored.version)
        assertEquals("faq-2.html", stored.file)
        db.close()
    }
}
