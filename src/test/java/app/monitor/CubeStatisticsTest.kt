/*
 * Feeds four session ends into the DataPerformance cube of a CubeDatabase and reads its rows back
 * ordered by date. The database reports through a listener: when it opens, the cube is added and
 * an upgrade is scheduled. Events are recorded only once onInitialized has run. Three sessions on
 * one day share a place and 4G and fold into one row, and the session on the next day gets a row
 * of its own.
 */
package app.monitor

import android.app.Application
import android.os.Looper
import app.telemetry.SessionEndEvent
import com.v3d.equalcore.internal.kpi.part.EQGpsKpiPart
import net.zetetic.database.sqlcipher.SQLiteDatabase
import network.NetworkTechnology
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Calendar
import java.util.Date

/**
 * Statistics are aggregated into a cube of the cube database per period: sessions of one day,
 * place and technology count into one row, a later day into its own.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CubeStatisticsTest {

    /**
     * Each session ends at the given day and hour of one fixed month and always has the same
     * place, 4G and no SIM. Only the day, the termination code, the session time and the activity
     * time vary between calls.
     */
    private fun session(day: Int, hour: Int, code: Int, sessionTime: Long, activityTime: Long) =
        object : SessionEndEvent {
            override fun getDate(): Date = Calendar.getInstance().apply { set(2026, Calendar.MARCH, day, hour, 0, 0) }.time
            override fun getDuration() = 60_000L
            override fun getLocation() = EQGpsKpiPart().apply { latitude = 48.85; longitude = 2.35 }
            override fun getSim() = null
            override fun getAggregatedTechnologyEnd() = NetworkTechnology.NORM_4G
            override fun getTerminationCode() = code
            override fun getSessionTime() = sessionTime
            override fun getActivityTimeA() = activityTime
            override fun getBatteryEnd() = null
            override fun getCustom() = null
            override fun getId() = 0
            override fun getMode() = null
            override fun getRadioEnd() = null
            override fun getService() = null
        }

    @Test
    fun sessionsAreAggregatedIntoTheDataPerformanceCubePerDay() {
        val cubes = CubeDatabase(RuntimeEnvironment.getApplication())
        var ready = false
        cubes.addListener(object : CubeProvider.CubeListener {
            override fun onDatabaseReady(database: SQLiteDatabase) {
                cubes.addCube(DataPerformanceStore(database))
                cubes.scheduleUpgrade()
            }

            override fun onInitialized() {
                ready = true
            }
        })
        // The loop idles the main looper until onInitialized sets ready or 10 s pass. It asserts
        // nothing itself, so a timeout shows up only in the steps after it.
        val until = System.currentTimeMillis() + 10_000
        while (!ready && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        val cube = cubes.getCube(DataPerformanceStore::class.java)
        // Worked numbers: on day 2, codes 1, 1 and 4 count as 2 successes out of 3. TTS is (5000 −
        // 1200) + (3000 − 1000) = 5800, and the code-4 session adds nothing. On day 3, 2000 − 500
        // gives 1500.
        cube.recordEvent(session(2, 9, 1, 5000, 1200))
        cube.recordEvent(session(2, 11, 1, 3000, 1000))
        cube.recordEvent(session(2, 13, 4, 9000, 1000))
        cube.recordEvent(session(3, 9, 1, 2000, 500))

        // Each row's five columns are read as longs, and ordering by DATE puts the day-2 row
        // first.
        val rows = cube.database.rawQuery(
            "SELECT SUCCESS_COUNT, TOTAL_COUNT, TTS, TECHNO, SUBSCRIPTION_ID FROM DataPerformance ORDER BY DATE", null
        ).use { c -> generateSequence { if (c.moveToNext()) (0..4).map { c.getLong(it) } else null }.toList() }
        val fourG = NetworkTechnology.NORM_4G.ordinal.toLong()
        // SUBSCRIPTION_ID is expected to be −1 because every session's getSim returns null.
        assertEquals(listOf(listOf(2L, 3L, 5800L, fourG, -1L), listOf(1L, 1L, 1500L, fourG, -1L)), rows)
    }
}
