/*
 * Builds a UsageEventHandler on the main looper with a real DAO, a JSON-file-backed history and a
 * lambda that records each period it is handed. The test then drives it with a first trigger
 * sample, one platform foreground event and a roaming change, and checks the stored rows, the
 * history's last entry and the recorded periods.
 */
package usage

import android.app.Application
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.os.Looper
import app.monitor.ApplicationUsageDao
import app.monitor.ApplicationUsageDatabase
import app.monitor.JsonFileStore
import app.monitor.ProviderResult
import app.monitor.SimCardManager
import app.privacy.AnonymousFilter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowUsageStatsManager.EventBuilder
import sim.SimIdentifier
import trigger.TriggerData
import vallelix.TimedValueStore

/**
 * A trigger change is handled on the usage handler's looper: the platform's foreground events since
 * the last sample are stored, the change is stored under the application then in front, and the
 * period since the last sample is handed to the provider.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppUsageTriggerTest {

    @Test
    fun aTriggerChangeStoresItUnderTheForegroundAppAndHandsOnThePeriod() {
        val context = RuntimeEnvironment.getApplication()
        val periods = ArrayList<Pair<Long, Long>>()
        val history = TimedValueStore(JsonFileStore(context, "app_usage_test.json"))
        // The handler is on the main looper, so its posted work only runs when the test idles that
        // looper.
        val handler = UsageEventHandler(Looper.getMainLooper(), context,
            ApplicationUsageDao(context, ApplicationUsageDatabase(context)), history,
            { from, to -> periods.add(from to to) }, SimCardManager(context, AnonymousFilter(false, emptyList())))
        val data = TriggerData.TriggerDataBuilder(System.currentTimeMillis(), SimIdentifier.INVALID,
            ProviderResult<String>(), ProviderResult(true)).build()

        handler.setTriggerData(data)
        // Runs the posted setTriggerData work before any platform event exists.
        shadowOf(Looper.getMainLooper()).idle()
        // The sleeps give the sample, the foreground event and the change distinct millisecond
        // timestamps, so the event falls after the first sample and before the change.
        Thread.sleep(5)
        shadowOf(context.getSystemService(UsageStatsManager::class.java)).addEvent(EventBuilder.buildEvent()
            .setPackage("com.example.maps").setTimeStamp(System.currentTimeMillis())
            .setEventType(UsageEvents.Event.MOVE_TO_FOREGROUND).build())
        Thread.sleep(5)
        handler.onRoamingChanged(data, data)
        // Runs the change's work: the foreground event since the sample is stored, and then the
        // change itself under maps, the package last moved to the front.
        shadowOf(Looper.getMainLooper()).idle()

        val rows = ApplicationUsageDatabase(context).readableDatabase
            .rawQuery("select PACKAGE_NAME, EVENT_ID from ApplicationUsage order by EVENT_ID", null)
        val stored = ArrayList<String>()
        while (rows.moveToNext()) stored.add(rows.getString(0) + ":" + rows.getInt(1))
        rows.close()
        // Two rows in event-id order, the platform event and then the change, both under maps.
        assertEquals(listOf("com.example.maps:1", "com.example.maps:4"), stored)
        assertEquals("com.example.maps", history.last.value.app.packageName)
        // Exactly one period was handed on, so setTriggerData handed none.
        assertEquals(1, periods.size)
    }
}
