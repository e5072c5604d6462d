/*
 * Each test writes through one of the agent's stores, then closes or drops it and opens a new
 * instance on the same file to read the rows back. The message store is read both through
 * MessageDatabase and directly through MessageDatabaseHelper at schema version 8, the same version
 * given to the plain file in the encryption test. Tests that use the DatabaseRegistry initialize
 * it first. The cube test goes through opened(), which waits for each cube database to report it
 * is initialized before writing or reading.
 */
package app.monitor

import android.app.Application
import android.location.Address
import android.location.Geocoder
import android.os.Looper
import android.os.Parcel
import app.telemetry.SessionEndEvent
import app.volume.AppVolumeTable
import cubes.DataVolumeCube
import com.v3d.equalcore.internal.kpi.EQKpiBase
import com.v3d.equalcore.internal.kpi.base.ShooterKpi
import com.v3d.equalcore.internal.kpi.part.EQGpsKpiPart
import com.v3d.equalcore.internal.kpi.base.EQComlinkKpi
import com.v3d.equalcore.internal.kpi.part.EQComlinkKpiPart
import com.v3d.equalcore.internal.kpi.part.EQWiFiKpiPart
import com.v3d.equalcore.internal.survey.service.EQSurveyORM
import application.ApplicationInfo
import dao.TechnicalDao
import event.kpi.VolumePerApplicationChangedEvent
import measurement.SessionMode
import measurement.TestType
import net.zetetic.database.sqlcipher.SQLiteDatabase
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.nio.file.Files
import java.util.Date
import java.util.Locale

/**
 * The agent's SQLCipher databases: rows kept across a reopen (a message in messages.db through
 * MessageDatabase, kpis.db through ORMLite, the app usage events through ApplicationUsageDao, an alert
 * through the alert store StatsDatabase, a pending survey in technicals.db through TechnicalDao, a
 * row in a cube of each cube database: events CubeDatabase.db, data SDKCubeDatabase.db, wifi
 * WifiDatabase.db); a plain file encrypted in
 * place, an unreadable one deleted; a result's location, geocoded for the spooler, kept with its
 * address. TechnicalDao takes its database from the kernel's
 * DatabaseRegistry, a singleton of the agent's process: the class runs in a JVM of its own.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AgentDatabaseTest {

    /**
     * The Robolectric application gives every store its database directory and cache directory.
     */
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Reads message titles straight from the message table in _id order, bypassing
     * MessageDatabase. The sequence ends when moveToNext returns false, and the helper is closed
     * in finally even if the query throws.
     */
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
        // A fixed time with non-zero milliseconds, so the dates read back compare equal only if
        // their milliseconds are kept.
        val received = Date(1_700_000_000_123L)
        MessageDatabase(context).apply {
            insertMessage(EQComlinkKpi(SessionMode.SLM).apply {
                comlinkKpiPart = EQComlinkKpiPart().apply {
                    messageID = 42; title = "Coverage"; content = "New antenna"; readStatus = 1
                    // 86 400 000 ms is one day, so the message expires a day after its reception.
                    receptionDate = received; expirationDate = Date(received.time + 86_400_000L)
                    readKPIStatus = 200; receptionKPIStatus = 100
                }
            })
            refresh()
        }

        val store = MessageDatabase(context)
        // Ids come back as strings, hence "42" although messageID is set as the number 42.
        assertEquals(listOf("42"), store.allMessageIds)
        val part = store.getMessage(42).comlinkKpiPart
        // messageID reads back as a Long, and all the fields are compared as one list, so a
        // failure shows every one of them.
        assertEquals(listOf(42L, "Coverage", "New antenna", 1, received, Date(received.time + 86_400_000L), 200, 100),
            listOf(part.messageID, part.title, part.content, part.readStatus, part.receptionDate, part.expirationDate, part.readKPIStatus, part.receptionKPIStatus))
        // An unknown id still gives a message object, only with a null comlink part.
        assertNull(store.getMessage(7).comlinkKpiPart)
        store.refresh()
    }

    @Test
    fun aMessageWithoutAnExpirationDateIsKeptUntilItsReceptionDate() {
        val received = Date(1_700_000_000_123L)
        val store = MessageDatabase(context)
        store.insertMessage(EQComlinkKpi(SessionMode.SLM).apply {
            // No expirationDate is set; the assertion below expects the store to use the reception
            // date in its place.
            comlinkKpiPart = EQComlinkKpiPart().apply { messageID = 43; title = "Outage"; receptionDate = received }
        })

        assertEquals(received, store.getMessage(43).comlinkKpiPart.expirationDate)
        store.refresh()
    }

    @Test
    fun encryptAllConvertsAPlainDatabaseInPlaceKeepingItsRowsAndDeletesAnUnreadableOne() {
        // Creates the databases directory before any file is written into it.
        val file = context.getDatabasePath("messages.db").apply { parentFile!!.mkdirs() }
        // kpis.db holds text, not SQLite, and encryptAll is expected to delete it.
        val unreadable = context.getDatabasePath("kpis.db").apply { writeText("not a database") }
        android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(file, null).use { plain ->
            plain.execSQL("create table message (_id integer primary key autoincrement, message_identifier long,message_title string, message_content string,message_read_status integer,read_kpi_sent integer,reception_kpi_sent integer,message_expiration_date string,message_reception_date string);")
            plain.execSQL("insert into message (message_title) values (?)", arrayOf("Roaming"))
            // Version 8 matches the helper titles() opens, so SQLiteOpenHelper runs no upgrade on
            // the converted file.
            plain.version = 8
        }
        // Records the file's inode before the conversion, for the comparison below.
        val plainFile = Files.getAttribute(file.toPath(), "unix:ino")

        EncryptedDatabaseHelper.encryptAll(context)

        // The stand-in applies no key: the conversion shows as the file replaced by its keyed copy.
        assertNotEquals(plainFile, Files.getAttribute(file.toPath(), "unix:ino"))
        // The plain file's only row survives the conversion.
        assertEquals(listOf("Roaming"), titles())
        assertFalse(unreadable.exists())
        // No temporary file with the equalone-db prefix may be left in the cache directory.
        assertFalse(context.cacheDir.listFiles()!!.any { it.name.startsWith("equalone-db") })
    }

    @Test
    fun theKpiDatabaseKeepsAPartAcrossAReopenAndDeletesIt() {
        KpiDatabaseHelper(context).apply {
            // Creates one WiFi part through ORMLite's DAO and closes the helper, so the next
            // helper opens kpis.db anew.
            getDao(EQWiFiKpiPart::class.java).create(EQWiFiKpiPart().apply { setSsid("box") })
            close()
        }

        val helper = KpiDatabaseHelper(context)
        val kept = helper.getDao(EQWiFiKpiPart::class.java).queryForAll().map { it as EQWiFiKpiPart }
        // The ssid set through setSsid reads back through protoSsid.
        assertEquals(listOf("box"), kept.map { it.protoSsid })
        // deleteKpi returns the number of rows removed, one here, and countOf then confirms the
        // table is empty.
        assertEquals(1, helper.deleteKpi(kept[0]))
        assertEquals(0L, helper.getDao(EQWiFiKpiPart::class.java).countOf())
        helper.close()
    }

    /** The spooler's reverse geocoding of a kept result: its location part keeps the address found. */
    @Test
    fun aResultsGeocodedLocationIsKeptWithItsAddress() {
        // The results manager stores kept results in the registry's kpis.db, so the registry is
        // initialized before the manager is built.
        DatabaseRegistry.initialize(context)
        val config = DefaultConfig(context)
        val results = ResultManager(context, EnabledCondition(true), Broadcaster(config), null, config, ClockProvider.getInstance())
        // addEvents is called for OCM before an OCM result is saved, and saveKpi must return true
        // for the result to be kept.
        results.addEvents(SessionMode.OCM)
        val result = ShooterKpi(SessionMode.OCM).apply { sessionId = 1_700_000_000_000L; gpsInfos.latitude = 48.85; gpsInfos.longitude = 2.35 }
        assertTrue(results.saveKpi(result))
        val geocoder = Geocoder(context)
        // The shadow geocoder answers every reverse lookup with this one address.
        shadowOf(geocoder).setFromLocation(listOf(Address(Locale.FRANCE).apply {
            setAddressLine(0, "1 Rue de Rivoli"); postalCode = "75001"; locality = "Paris"; countryCode = "FR"
        }))

        // as the spooler hears a geocoded result: kept again through the results manager
        GeocodingTask(ReverseGeocoder(geocoder), result, object : SpoolerLifecycle {
            // The geocoded result is saved again through saveResultIfEnabled, as the spooler hands
            // it back.
            override fun onKpiSent(kpi: EQKpiBase) = results.saveResultIfEnabled(kpi)
            override fun onKpiFailed() {}
        }).run()

        // read back as the store's reader reads it (the registry's kpis.db)
        val kept = results.unsentKpis.filterIsInstance<ShooterKpi>().filter { it.sessionId == result.sessionId }.map { it.gpsInfos }
        // Only this session's ShooterKpi is kept from the unsent results, and exactly one location
        // part must remain, holding both the coordinates and the address fields.
        assertEquals(listOf(listOf(48.85, "1 Rue de Rivoli", "75001", "Paris", "FR")),
            kept.map { listOf(it?.latitude, it?.address, it?.zipCode, it?.city, it?.countryCode) })
    }

    @Test
    fun aPendingSurveyKeptInTheTechnicalDatabaseIsFoundAfterAReopenAndDeleted() {
        DatabaseRegistry.initialize(context)
        val dao = TechnicalDao(context, DefaultStep())
        val survey = EQSurveyORM(TestType.VOICE, SessionMode.OCM, 12L, 5, "app").apply { requestCode = 1005 }
        dao.saveTechnical(survey)
        // Closes the registry's cache database provider between the save and the find; it stands
        // for the reopen.
        DatabaseRegistry.getInstance().cacheDatabase.daoProvider.close()

        // The id the survey received when it was saved is the key used to find it.
        val kept = dao.findTechnical(EQSurveyORM::class.java, survey.id) as EQSurveyORM
        assertEquals(listOf(TestType.VOICE, SessionMode.OCM, 12L, 5, "app", 1005),
            listOf(kept.service, kept.serviceMode, kept.scenarioId, kept.surveyId, kept.providerName, kept.requestCode))
        // deleteTechnical returns true on removal, and a second find then gives null.
        assertTrue(dao.deleteTechnical(kept))
        assertNull(dao.findTechnical(EQSurveyORM::class.java, survey.id))
    }

    /** A cube database of the kernel's DatabaseRegistry with one of the cubes the registry adds to it, once initialized. */
    private fun <T : CubeProvider> opened(cubes: T, cube: (SQLiteDatabase) -> CallbackHost) = cubes.also {
        // Set by onInitialized; the loop below polls it.
        var ready = false
        cubes.addListener(object : CubeProvider.CubeListener {
            override fun onDatabaseReady(database: SQLiteDatabase) {
                // The cube is built on the opened database and added before the upgrade is
                // scheduled.
                cubes.addCube(cube(database))
                cubes.scheduleUpgrade()
            }

            override fun onInitialized() {
                ready = true
            }
        })
        // Waits up to 10 s for initialization, idling the main looper and sleeping 10 ms each
        // round.
        val until = System.currentTimeMillis() + 10_000
        while (!ready && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun theCubeDatabasesKeepTheirCubesRowsAcrossAReopen() {
        // the event database (CubeDatabase.db): a session's end counted in the cube ResultManager hands it to
        opened(EventDatabase(context)) { DataPerformanceStore(it) }.apply {
            // A session end that only gives a date, duration, location, technology, termination
            // code, session time and activity time. Its other getters return null or zero.
            getCube(DataPerformanceStore::class.java).recordEvent(object : SessionEndEvent {
                override fun getDate() = Date(1_773_000_000_000L)
                override fun getDuration() = 60_000L
                override fun getLocation() = EQGpsKpiPart().apply { latitude = 48.85; longitude = 2.35 }
                override fun getAggregatedTechnologyEnd() = NetworkTechnology.NORM_4G
                override fun getTerminationCode() = 1
                override fun getSessionTime() = 5000L
                override fun getActivityTimeA() = 1200L
                override fun getSim() = null
                override fun getBatteryEnd() = null
                override fun getCustom() = null
                override fun getId() = 0
                override fun getMode() = null
                override fun getRadioEnd() = null
                override fun getService() = null
            })
            refresh()
        }

        // the data database (SDKCubeDatabase.db): an application's volume, as the volume provider keeps it
        val hour = 1_773_000_000_000L / 3_600_000 * 3_600_000
        // hour rounds the timestamp down to a whole hour by integer division. 1 773 000 000 000 ms
        // is exactly 492 500 hours, so hour equals the timestamp itself.
        opened(CubeDatabase(context)) { AppVolumeTable(it) }.apply {
            DateKeyHelper(getCube(AppVolumeTable::class.java) as AppVolumeTable).containsDate(listOf(AppDataUsageRecord(
                3, "com.example.maps", "1.0", "Maps", 2, 1, NetworkTechnology.NORM_4G, 2, true, "208150000000001",
                hour, hour + 1000, 125_000, 0, 0, 0, 0.0, 0.0, IntArray(10), IntArray(10), 1)))
            refresh()
        }
        // the wifi database (WifiDatabase.db): an application's volume, as the alerting hands it to its volume cube
        opened(WifiDatabase(context)) { DataVolumeCube(it) }.apply {
            (getCube(DataVolumeCube::class.java) as DataVolumeCube).onKpiEvent(VolumePerApplicationChangedEvent("Maps",
                "com.example.maps", "2.1", 0, 2, NetworkTechnology.NORM_4G, hour, hour + 60_000L, 0L, 600_000L, "208011234", 1))
            // The event above ends at hour plus 60 000 ms with a volume of 600 000, which is the
            // pair AlertVolume must hold after the reopen.
            refresh()
        }

        // Each database is opened anew through opened(), so every read below comes from the files
        // written above.
        val cube = opened(EventDatabase(context)) { DataPerformanceStore(it) }.getCube(DataPerformanceStore::class.java)
        cube.database.rawQuery("SELECT SUCCESS_COUNT, TOTAL_COUNT, TTS FROM DataPerformance", null).use {
            // Exactly one DataPerformance row is expected, with one success out of one and a TTS
            // of 3800.
            assertEquals(listOf(listOf(1L, 1L, 3800L)), generateSequence { if (it.moveToNext()) (0..2).map(it::getLong) else null }.toList())
        }
        // Queries the whole hour, from hour to hour plus 3 600 000 ms; the single record starts
        // inside it, and its 125 000 is read back as the downloaded volume.
        val volumes = (opened(CubeDatabase(context)) { AppVolumeTable(it) }.getCube(AppVolumeTable::class.java) as AppVolumeTable)
            .createCube().queryVolumes(hour, hour + 3_600_000)
        assertEquals(listOf(listOf("Maps", 125_000L)), volumes.map { listOf((it as AppDataUsageRecord).appName, it.downloadedVolume) })
        opened(WifiDatabase(context)) { DataVolumeCube(it) }.getCube(DataVolumeCube::class.java).database
            .rawQuery("SELECT TIMESTAMP, VOLUME FROM AlertVolume", null).use {
                assertEquals(listOf(listOf(hour + 60_000L, 600_000L)), generateSequence { if (it.moveToNext()) (0..1).map(it::getLong) else null }.toList())
            }
    }

    @Test
    fun theAppUsageStoreReadsItsEventsBackByDateAfterAReopenAndDropsThoseOfOverAMonth() {
        // The real clock is used, so the events' ages are measured against the time deleteOldUsage
        // runs.
        val now = System.currentTimeMillis()
        val maps = ApplicationInfo(10123, "com.example.maps", "Maps", "2.1")
        ApplicationUsageDao(context, ApplicationUsageDatabase(context)).apply {
            // This event is 40 days old, beyond a month; the other two are one minute and thirty
            // seconds old.
            insertUsage(UsageEvent(now - 40L * 86_400_000L, 1, maps, NetworkTechnology.NORM_3G, 1, "", "208011234", null))
            insertUsage(UsageEvent(now - 60_000L, 1, maps, NetworkTechnology.NORM_4G, 1, "", "208011234", null))
            insertUsage(UsageEvent(now - 30_000L, 2, maps, NetworkTechnology.WIFI, 2, "", "208011234", null))
            close()
        }

        val store = ApplicationUsageDao(context, ApplicationUsageDatabase(context))
        store.deleteOldUsage()
        // Asking from 0 to now returns only the two recent events, in date order.
        val kept = store.getUsageBetween(0L, now, true)
        assertEquals(listOf(now - 60_000L, now - 30_000L), kept.map { (it as UsageEvent).date })
        val latest = store.getLatestUsageBefore(now)
        assertEquals(listOf(2, 10123, "com.example.maps", "Maps", "2.1", NetworkTechnology.WIFI, 2, "208011234"),
            listOf(latest.eventId, latest.app.uid, latest.app.packageName, latest.app.appName, latest.app.appVersion,
                latest.networkGeneration, latest.roaming, latest.subscriberId))
        // now minus 45 000 ms falls between the 4G event at now minus 60 000 and the WiFi event at
        // now minus 30 000, so the 4G event is the latest before it.
        assertEquals(NetworkTechnology.NORM_4G, store.getLatestUsageBefore(now - 45_000L).networkGeneration)
        store.close()
    }

    @Test
    fun theAlertStoreKeepsAnAlertWithItsThresholdAcrossAReopenAndDeletesIt() {
        val alert = NetstatStep()
        // The parcel holds two longs, 60 000 then 0, and is rewound to position 0 so the creator
        // reads from the start.
        val threshold = Parcel.obtain().apply { writeLong(60_000L); writeLong(0L); setDataPosition(0) }
        // parts[0] receives the counter built from that parcel.
        alert.parts[0] = UsageCounter.CREATOR.createFromParcel(threshold)
        assertTrue(StatsDatabase(context).insert(alert))

        val store = StatsDatabase(context)
        val kept = store.loadCoverageAlerts().map { it as NetstatStep }
        assertEquals(listOf(alert.id), kept.map { it.id })
        kept[0].setNoCoverageDuration(45_000L)
        // 45 000 of no coverage against the 60 000 written first in the parcel gives 0.75.
        assertEquals(0.75, kept[0].computeProgress(null), 1e-9)
        // The alert is listed among the coverage alerts only, so the battery list stays empty.
        assertTrue(store.loadBatteryAlerts().isEmpty())
        assertTrue(store.delete(kept[0]))
        assertTrue(store.loadCoverageAlerts().isEmpty())
    }
}
