/*
 * Stores two sessions through DatDataSource into a TbmBearerAggregator cube and reads them back as
 * one aggregated KPI. The CubeDatabase listener adds the cube once the database is open and
 * schedules the upgrade. onInitialized then sets ready, which the test waits on by idling the main
 * looper. The assertions check the summed duration, the bearer value, and that a second read
 * returns nothing.
 */
package app.monitor

import android.app.Application
import android.os.Looper
import com.v3d.equalcore.internal.kpi.base.EQTbmKpi
import lifecycle.StopReason
import measurement.TestType
import net.zetetic.database.sqlcipher.SQLiteDatabase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Calendar

/**
 * Time-based monitoring of data sessions: the sessions a TBM data source stores in its cube come
 * back as one aggregated KPI a closed day, bearer and data state, their time summed, and once.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TbmDataSourceTest {

    private fun session(hour: Int, duration: Long) = EQTbmKpi(TestType.TBM_BEARER_AGG).apply {
        // Two days back at the given hour, so both sessions fall on the same day, and that day is
        // already over.
        sessionId = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -2); set(Calendar.HOUR_OF_DAY, hour) }.timeInMillis
        tbmKpiPart.duration = duration
        tbmKpiPart.addValue(StopReason.AGGREGATE_BEARER_CHANGED, "4G")
        tbmKpiPart.addValue(StopReason.AGGREGATE_DATA_STATE_CHANGED, "CONNECTED")
    }

    @Test
    fun storedSessionsComeBackAggregatedPerDay() {
        val cubes = CubeDatabase(RuntimeEnvironment.getApplication())
        var ready = false
        cubes.addListener(object : CubeProvider.CubeListener {
            override fun onDatabaseReady(database: SQLiteDatabase) {
                cubes.addCube(TbmBearerAggregator(database))
                // Without the upgrade, onInitialized is not awaited here and the cube table may
                // not exist yet.
                cubes.scheduleUpgrade()
            }

            override fun onInitialized() {
                ready = true
            }
        })
        val until = System.currentTimeMillis() + 10_000
        // Waits up to 10 s, idling the main looper so the database callbacks run.
        while (!ready && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        val source = DatDataSource(cubes.getCube(TbmBearerAggregator::class.java) as TbmBearerAggregator)
        val stored = mutableListOf<Long>()
        val callback = object : CallbackHost.Callback {
            override fun onSuccess(input: SignalInput, rowId: Long) {
                stored.add(rowId)
            }

            override fun onFailure(errorMessage: String) {
            }
        }
        source.requestData(session(10, 60_000), callback)
        // 60_000 + 30_000 ms are summed to the 90_000 checked below.
        source.requestData(session(13, 30_000), callback)

        // Two distinct row ids show that both sessions were stored as separate rows.
        assertEquals(2, stored.distinct().size)
        val kpis = source.getData2(-1, 86_400)
        assertEquals(1, kpis.size)
        val part = (kpis[0] as EQTbmKpi).tbmKpiPart
        assertEquals(90_000L, part.duration)
        assertEquals("4G", part.values[StopReason.AGGREGATE_BEARER_CHANGED.code])
        // A second read returns no KPIs, because the day was already handed out once.
        assertEquals(0, source.getData2(-1, 86_400).size)
    }
}
