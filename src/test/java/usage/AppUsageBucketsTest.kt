/*
 * Stores five usage events around a half-hour period through the DAO and reads them back through
 * the usage query and request builder. UsageConverter then turns them into ApplicationUsageBucket
 * values, and the test compares each bucket's package, generation, launch count, use time and
 * duration slots as a whole.
 */
package usage

import android.app.Application
import app.monitor.ApplicationUsageBucket
import app.monitor.ApplicationUsageDao
import app.monitor.ApplicationUsageDatabase
import app.monitor.LauncherPackageDetector
import app.monitor.UsageEvent
import application.ApplicationInfo
import converter.UsageConverter
import network.NetworkTechnology
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import vallelix.UsageQuery
import vallelix.UsageRequestBuilder

/**
 * A period's stored usage events become one bucket per application and generation, as the app
 * usage provider reads them: an application in use before the period is no launch in it, a
 * generation change splits a use without a launch, the screen turning off ends it and on starts one.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppUsageBucketsTest {

    @Test
    fun usesAreCountedPerApplicationAndGeneration() {
        val context = RuntimeEnvironment.getApplication()
        val dao = ApplicationUsageDao(context, ApplicationUsageDatabase(context))
        val maps = ApplicationInfo(10_001, "com.example.maps", "Maps", "1")
        val mail = ApplicationInfo(10_002, "com.example.mail", "Mail", "2")
        // The period starts an hour ago and lasts 30 minutes, so it lies wholly in the past.
        val from = System.currentTimeMillis() - 3_600_000
        val to = from + 1_800_000
        // Offsets are seconds from the period's start, and all events share one subscriber id; the
        // negative offset of the first one puts it before the period.
        fun store(second: Long, id: Int, app: ApplicationInfo, generation: NetworkTechnology) =
            dao.insertUsage(UsageEvent(from + second * 1000, id, app, generation, 1, "", "208150000000001", 7))
        store(-60, 1, maps, NetworkTechnology.NORM_4G)
        store(20, 1, mail, NetworkTechnology.NORM_4G)
        store(110, 3, mail, NetworkTechnology.NORM_5G)
        store(400, 5, mail, NetworkTechnology.NORM_5G)
        store(600, 6, mail, NetworkTechnology.NORM_5G)

        val query = UsageQuery(context, dao)
        val buckets = UsageConverter(LauncherPackageDetector(context)).convert(
            UsageRequestBuilder().build(from, to, query.getSubscriberFilter(from, ""), query.getBoundaries(from, to))
        ).map { it as ApplicationUsageBucket }

        // Maps runs from the period start to mail's event at 20 s, which gives 20_000 ms and no
        // launch; mail on 4G runs from 20 s to the 5G event at 110 s, which gives 90_000 ms. Mail
        // on 5G adds 110–400 s (290 s) to 600 s up to the period's end at 1800 s (1200 s), which
        // gives 1_490_000 ms, so the 400–600 s gap is not counted.
        assertEquals(
            listOf(
                listOf("com.example.maps", NetworkTechnology.NORM_4G, 0, 20_000, listOf(0, 0, 0, 0, 0, 0)),
                listOf("com.example.mail", NetworkTechnology.NORM_4G, 1, 90_000, listOf(0, 0, 0, 1, 0, 0)),
                listOf("com.example.mail", NetworkTechnology.NORM_5G, 1, 1_490_000, listOf(0, 0, 0, 0, 0, 1))
            ),
            buckets.map { listOf(it.packageName, it.generation, it.launches, it.useDuration, it.durations.toList()) }
        )
        // distinct() leaves one id because every stored event carries the same subscriber id.
        assertEquals(listOf("208150000000001"), buckets.map { it.subscriberId }.distinct())
    }
}
