package app.monitor

import android.app.Application
import android.os.Parcel
import com.v3d.equalcore.internal.kpi.base.EQComlinkKpi
import com.v3d.equalcore.internal.kpi.part.EQComlinkKpiPart
import com.v3d.equalcore.internal.kpi.part.EQWiFiKpiPart
import application.ApplicationInfo
import measurement.SessionMode
import network.NetworkTechnology
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.nio.file.Files
import java.util.Date

/**
 * The agent's SQLCipher databases: rows kept across a reopen (a message in messages.db through
 * MessageDatabase, kpis.db through ORMLite, the app usage events through ApplicationUsageDao, an alert
 * through the alert store StatsDatabase); a plain
 * file encrypted in place, an unreadable one deleted.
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

    @Test
    fun theAppUsageStoreReadsItsEventsBackByDateAfterAReopenAndDropsThoseOfOverAMonth() {
        val now = System.currentTimeMillis()
        val maps = ApplicationInfo(10123, "com.example.maps", "Maps", "2.1")
        ApplicationUsageDao(context, ApplicationUsageDatabase(context)).apply {
            insertUsage(UsageEvent(now - 40L * 86_400_000L, 1, maps, NetworkTechnology.NORM_3G, 1, "", "208011234", null))
            insertUsage(UsageEvent(now - 60_000L, 1, maps, NetworkTechnology.NORM_4G, 1, "", "208011234", null))
            insertUsage(UsageEvent(now - 30_000L, 2, maps, NetworkTechnology.WIFI, 2, "", "208011234", null))
            close()
        }

        val store = ApplicationUsageDao(context, ApplicationUsageDatabase(context))
        store.deleteOldUsage()
        val kept = store.getUsageBetween(0L, now, true)
        assertEquals(listOf(now - 60_000L, now - 30_000L), kept.map { (it as UsageEvent).date })
        val latest = store.getLatestUsageBefore(now)
        assertEquals(listOf(2, 10123, "com.example.maps", "Maps", "2.1", NetworkTechnology.WIFI, 2, "208011234"),
            listOf(latest.eventId, latest.app.uid, latest.app.packageName, latest.app.appName, latest.app.appVersion,
                latest.networkGeneration, latest.roaming, latest.subscriberId))
        assertEquals(NetworkTechnology.NORM_4G, store.getLatestUsageBefore(now - 45_000L).networkGeneration)
        store.close()
    }

    @Test
    fun theAlertStoreKeepsAnAlertWithItsThresholdAcrossAReopenAndDeletesIt() {
        val alert = NetstatStep()
        val threshold = Parcel.obtain().apply { writeLong(60_000L); writeLong(0L); setDataPosition(0) }
        alert.parts[0] = UsageCounter.CREATOR.createFromParcel(threshold)
        assertTrue(StatsDatabase(context).insert(alert))

        val store = StatsDatabase(context)
        val kept = store.loadCoverageAlerts().map { it as NetstatStep }
        assertEquals(listOf(alert.id), kept.map { it.id })
        kept[0].setNoCoverageDuration(45_000L)
        assertEquals(0.75, kept[0].computeProgress(null), 1e-9)
        assertTrue(store.loadBatteryAlerts().isEmpty())
        assertTrue(store.delete(kept[0]))
        assertTrue(store.loadCoverageAlerts().isEmpty())
    }
}
