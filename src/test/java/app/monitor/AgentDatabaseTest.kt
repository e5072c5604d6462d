package app.monitor

import android.app.Application
import android.content.ContentValues
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.nio.file.Files

/**
 * The agent's SQLCipher databases: rows kept across a reopen; a plain file encrypted in place, an
 * unreadable one deleted.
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
    fun theMessagesDatabaseKeepsItsRowsAcrossAReopen() {
        val helper = MessageDatabaseHelper(context, "messages.db", null, 8)
        helper.writableDatabase.insert("message", null, ContentValues().apply { put("message_title", "Coverage") })
        helper.close()

        assertEquals(listOf("Coverage"), titles())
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
}
