package app.monitor

import android.app.Application
import com.v3d.equalcore.internal.kpi.base.EQComlinkKpi
import com.v3d.equalcore.internal.kpi.part.EQComlinkKpiPart
import com.v3d.equalcore.internal.kpi.part.EQWiFiKpiPart
import measurement.SessionMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.nio.file.Files
import java.util.Date

/**
 * The agent's SQLCipher databases: rows kept across a reopen (a message in messages.db through
 * MessageDatabase, and kpis.db through ORMLite); a plain file encrypted in place, an unreadable one deleted.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AgentDatabaseTest {

    private val context = RuntimeEnvironment.getApplication()

    private fun titles(): List<String> {
        val helper = MessageDatabaseHelper(context, "messages.db", null, 8)
        try {
            helper.readableDatabase.rawQuery("select message_title from message order by _id", arrayOf<String>()).use { cursor ->
                return generateSequence { if (cursor.moveToNext()) cursor.getString(0) else null }.toList()
            }
        } finally {
            helper.close()
        }
    }

    @Test
    fun aMessageKeptInTheMessageStoreIsReadBackAfterAReopen() {
        val received = Date(1_700_000_000_123L)
        MessageDatabase(context).apply {
            insertMessage(EQComlinkKpi(SessionMode.SLM).apply {
                comlinkKpiPart = EQComlinkKpiPart().apply {
                    messageID = 42; title = "Coverage"; content = "New antenna"; readStatus = 1
                    receptionDate = received; expirationDate = Date(received.time + 86_400_000L)
                    readKPIStatus = 200; receptionKPIStatus = 100
                }
            })
            refresh()
        }

        val store = MessageDatabase(context)
        assertEquals(listOf("42"), store.allMessageIds)
        val part = store.getMessage(42).comlinkKpiPart
        assertEquals(listOf(42L, "Coverage", "New antenna", 1, received, Date(received.time + 86_400_000L), 200, 100),
            listOf(part.messageID, part.title, part.content, part.readStatus, part.receptionDate, part.expirationDate, part.readKPIStatus, part.receptionKPIStatus))
        assertNull(store.getMessage(7).comlinkKpiPart)
        store.refresh()
    }

    @Test
    fun encryptAllConvertsAPlainDatabaseInPlaceKeepingItsRowsAndDeletesAnUnreadableOne() {
        val file = context.getDatabasePath("messages.db").apply { parentFile!!.mkdirs() }
        val unreadable = context.getDatabasePath("kpis.db").apply { writeText("not a database") }
        android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(file, null).use { plain ->
            plain.execSQL("create table message (_id integer primary key autoincrement, message_identifier long,message_title string, message_content string,message_read_status integer,read_kpi_sent integer,reception_kpi_sent integer,message_expiration_date string,message_reception_date string);")
            plain.execSQL("insert into message (message_title) values (?)", arrayOf("Roaming"))
            plain.version = 8
        }
        val plainFile = Files.getAttribute(file.toPath(), "unix:ino")

        EncryptedDatabaseHelper.encryptAll(context)

        // The stand-in applies no key: the conversion shows as the file replaced by its keyed copy.
        assertNotEquals(plainFile, Files.getAttribute(file.toPath(), "unix:ino"))
        assertEquals(listOf("Roaming"), titles())
        assertFalse(unreadable.exists())
        assertFalse(context.cacheDir.listFiles()!!.any { it.name.startsWith("equalone-db") })
    }

    @Test
    fun theKpiDatabaseKeepsAPartAcrossAReopenAndDeletesIt() {
        KpiDatabaseHelper(context).apply {
            getDao(EQWiFiKpiPart::class.java).create(EQWiFiKpiPart().apply { setSsid("box") })
            close()
        }

        val helper = KpiDatabaseHelper(context)
        val kept = helper.getDao(EQWiFiKpiPart::class.java).queryForAll().map { it as EQWiFiKpiPart }
        assertEquals(listOf("box"), kept.map { it.protoSsid })
        assertEquals(1, helper.deleteKpi(kept[0]))
        assertEquals(0L, helper.getDao(EQWiFiKpiPart::class.java).countOf())
        helper.close()
    }
}
