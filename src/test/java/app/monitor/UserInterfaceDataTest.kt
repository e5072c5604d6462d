/*
 * Builds a real cube database whose ready callback registers a coverage table and schedules its
 * upgrade, then polls the manager until a refresh goes through. It then seeds two dated rows,
 * refreshes at a cutoff between them and reads back what is left.
 */
package app.monitor

import android.app.Application
import android.os.Looper
import net.zetetic.database.sqlcipher.SQLiteDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The user interface data manager refreshes a cube of its database once it has it: the rows dated
 * before the refresh's time go; before the database is initialized nothing is refreshed.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserInterfaceDataTest {

    @Test
    fun aRefreshStartsTheCoverageCubeAtItsTime() {
        val cubes = CubeDatabase(RuntimeEnvironment.getApplication())
        // The coverage table is added to the cubes only from the ready callback, and before the
        // upgrade is scheduled, so the manager can find it only after that callback has run.
        cubes.addListener(object : CubeProvider.CubeListener {
            override fun onDatabaseReady(database: SQLiteDatabase) {
                cubes.addCube(CoverageTable(database))
                cubes.scheduleUpgrade()
            }

            override fun onInitialized() {}
        })
        val manager = UserInterfaceDataManager(RuntimeEnvironment.getApplication(), EnabledFlag(true), cubes)
        assertFalse(manager.refreshCoverage(0))
        val until = System.currentTimeMillis() + 10_000
        // Each turn idles the main looper so that queued callbacks run, for up to ten seconds; a
        // refresh at time 0 has no older rows to drop.
        while (!manager.refreshCoverage(0) && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        val cube = cubes.getCube(CoverageTable::class.java)
        cube.database.execSQL("INSERT INTO Coverage (DATE) VALUES (1000), (5000)")
        // With a cutoff of 3000, the row dated 1000 is older and is deleted, and the row dated
        // 5000 is kept, as the next line checks.
        assertTrue(manager.refreshCoverage(3000))
        cube.database.rawQuery("SELECT DATE FROM Coverage", null).use { assertEquals(listOf(5000L), generateSequence { if (it.moveToNext()) it.getLong(0) else null }.toList()) }
    }
}
