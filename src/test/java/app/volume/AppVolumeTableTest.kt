/*
 * Checks that AppVolumeTable, added to a CubeDatabase once its database opens, sums records into
 * one row per application and hour and counts each moving direction in a throughput bucket. The
 * test registers the table from the ready callback, then pumps the main looper until
 * initialization ends. Only after that does it feed records through DateKeyHelper and read the
 * hour back.
 */
package app.volume

import android.app.Application
import android.os.Looper
import app.monitor.AppDataUsageRecord
import app.monitor.CubeDatabase
import app.monitor.CubeProvider
import app.monitor.DateKeyHelper
import net.zetetic.database.sqlcipher.SQLiteDatabase
import network.NetworkTechnology
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The application volume provider's collected records go into the ApplicationVolume table (one
 * row an application and hour, volumes added up) and each counts 1 in the throughput range of
 * each direction it moved data in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppVolumeTableTest {

    /**
     * Each record lasts exactly 1000 ms, so its throughput in kbit/s is its byte count times 8
     * divided by 1000.
     */
    private fun record(app: String, begin: Long, down: Long, up: Long) = AppDataUsageRecord(
        3, "com.example.$app", "1.0", app, 2, 1, NetworkTechnology.NORM_4G, 2, true, "208150000000001",
        begin, begin + 1000, down, up, 0, 0, 0.0, 0.0, IntArray(10), IntArray(10), 1
    )

    @Test
    fun recordsAreAddedUpPerApplicationAndCountedInTheirThroughputRange() {
        val cubes = CubeDatabase(RuntimeEnvironment.getApplication())
        var ready = false
        cubes.addListener(object : CubeProvider.CubeListener {
            override fun onDatabaseReady(database: SQLiteDatabase) {
                // The table can only be built from the opened database, so it is added and the
                // upgrade scheduled inside this callback.
                cubes.addCube(AppVolumeTable(database))
                cubes.scheduleUpgrade()
            }

            override fun onInitialized() {
                ready = true
            }
        })
        // The database gets ready asynchronously, so the main looper is idled in a loop for up to
        // 10 s; without this the listener never fires and the lookup below fails.
        val until = System.currentTimeMillis() + 10_000
        while (!ready && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        val table = cubes.getCube(AppVolumeTable::class.java) as AppVolumeTable
        // Integer division then multiplication floors the instant to a whole hour, so both maps
        // records fall into the same hourly row.
        val hour = 1_773_000_000_000L / 3_600_000 * 3_600_000

        // 125 000 B in 1 s = 1000 kbit/s, 100 000 B = 800 kbit/s, 8000 B = 64 kbit/s, 4 MB = 32 Mbit/s.
        DateKeyHelper(table).containsDate(listOf(
            record("maps", hour, 125_000, 0),
            record("maps", hour + 60_000, 100_000, 8_000),
            record("video", hour, 4_000_000, 0)
        ))

        val rows = table.createCube().queryVolumes(hour, hour + 3_600_000)
            .map { it as AppDataUsageRecord }.sortedBy { it.appName }
        assertEquals(listOf("maps", "video"), rows.map { it.appName })
        // The two maps records start a minute apart but share an hour, so 125 000 + 100 000 = 225
        // 000 bytes in one row.
        assertEquals(listOf(225_000L, 4_000_000L), rows.map { it.downloadedVolume })
        // Downloads of 1000 and 800 kbit/s both land in bucket index 4, giving a count of 2.
        assertEquals(listOf(0, 0, 0, 0, 2, 0, 0, 0, 0, 0), rows[0].downloadPercentiles.toList())
        // Only the second maps record uploaded (64 kbit/s, index 0); the first, with 0 bytes up,
        // adds nothing.
        assertEquals(listOf(1, 0, 0, 0, 0, 0, 0, 0, 0, 0), rows[0].uploadPercentiles.toList())
        assertEquals(listOf(0, 0, 0, 0, 0, 0, 0, 0, 0, 1), rows[1].downloadPercentiles.toList())
    }
}
