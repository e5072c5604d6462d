/*
 * Sets up the cube database with the application statistics cube and stores, through the report
 * mapper, two volume records and one usage bucket of the same application and hour. It then reads
 * the cube back through a second reader opened by database file and cube name. The rows must come
 * back as a single model whose total sums both volumes, and after commit that reader finds no
 * rows.
 */
package app.monitor

import android.app.Application
import android.os.Looper
import app.privacy.AnonymousFilter
import cubes.ApplicationStatisticsCube
import net.zetetic.database.sqlcipher.SQLiteDatabase
import network.NetworkTechnology
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import vallelix.CubeConfig

/**
 * The application statistics as the statistics manager keeps them: an application's volumes and
 * usage of one hour go into one row of the statistics cube, read back as one model; commit empties it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ApplicationStatisticsTest {

    @Test
    fun volumesAndUsageOfAnHourAreReadBackAsOneModel() {
        val context = RuntimeEnvironment.getApplication()
        val cubes = CubeDatabase(context)
        var ready = false
        // The cube is added as soon as the database opens, and the upgrade is scheduled from
        // there. The test reads nothing until onInitialized has set the flag.
        cubes.addListener(object : CubeProvider.CubeListener {
            override fun onDatabaseReady(database: SQLiteDatabase) {
                cubes.addCube(ApplicationStatisticsCube(database))
                cubes.scheduleUpgrade()
            }

            override fun onInitialized() {
                ready = true
            }
        })
        // Polls for up to ten seconds, idling the main looper every 10 ms so that anything posted
        // to it runs. If the flag never turns true, the cube lookup below runs anyway.
        val until = System.currentTimeMillis() + 10_000
        while (!ready && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        val cube = cubes.getCube(ApplicationStatisticsCube::class.java) as ApplicationStatisticsCube
        val hour = 1_773_050_400_000L
        fun volume(foreground: Int, down: Long) = ReportMapper().map(AppDataUsageRecord(3, "app", "1", "App", foreground, 1,
            NetworkTechnology.WIFI, 2, true, "", hour + 60_000, hour + 120_000, down, 10, 0, 0, 0.0, 0.0, IntArray(10), IntArray(10), null))
        // Both volume records fall between one and two minutes into the hour, one marked 2 with
        // 100 bytes down and one marked 1 with 50. The single model read back sums them to 150.
        cube.storeRecord(volume(2, 100), "DATE")
        cube.storeRecord(volume(1, 50), "DATE")
        cube.storeRecord(ReportMapper().map(ApplicationUsageBucket("app", "App", "1", 1, NetworkTechnology.WIFI,
            hour + 3_600_000, hour, 3, 40, intArrayOf(1, 2, 0, 0, 0, 0), "")), "DATE")

        val config = CubeConfig(context, "SDKCubeDatabase.db", 410, "ApplicationStatisticsCube",
            SimCardManager(context, AnonymousFilter(false, emptyList())))
        val model = config.readModels().single() as ApplicationStatisticsCubeModel
        // Downloaded: 150 in all, 100 in the foreground, 50 in the background.
        assertEquals(listOf(hour, 150L, 100L, 50L, 3L, 40L, 3L),
            listOf(model.date, model.totalBytes, model.uploadedBytes, model.downloadedBytes, model.launches.toLong(),
                model.usageDuration, (model.usagePercentile[0] + model.usagePercentile[1]).toLong()))
        cube.commit()
        assertEquals(0, config.readModels().size)
    }
}
