package app.monitor

import android.app.Application
import app.volume.batch.BatchExecutable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import vallelix.StatsRequest

/**
 * A volume collection of a SIM (ExecutableFactory, as the volume handler runs it for a trigger
 * action) gives each application's growth since the snapshot kept by the last one, kept across
 * collections in its file; a first collection of the history starts it again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppVolumeCollectionTest {

    /** The platform's per-uid counters (Robolectric has no network statistics service): two-hour buckets. */
    private val buckets = mutableListOf<ApplicationData>()

    private val reader = object : RemoteService {
        override fun execute(request: StatsRequest) = Snapshot(
            3, request.subscriberId, request.subscriptionId, request.beginMillis, request.endMillis,
            ArrayList<GlobalData>(), ArrayList(buckets), request.buckets
        )

        override fun getVersion() = 3
    }

    private fun bucket(uid: Int, start: Long, down: Long, up: Long) =
        ApplicationData(0, 1, "208150000000001", 7, uid, start, start + 7_200_000, 2, down, up)

    @Test
    fun eachApplicationsGrowthSinceTheLastCollectionIsARecord() {
        val context = RuntimeEnvironment.getApplication()
        val store = AppVolumeStore(context.filesDir)
        val app = context.applicationInfo
        fun collect(action: Int) = ExecutableFactory().create(action, context, reader, store, 7,
            ProviderResult("208150000000001"), ProviderResult(true)).let { executable ->
            val records = executable.execute()
            (executable as? BatchExecutable)?.flush()
            records.map { it as AppDataUsageRecord }
        }

        buckets += bucket(app.uid, 0, 1_000, 100)
        assertTrue(collect(0).isEmpty())

        buckets += bucket(app.uid, 7_200_000, 4_000, 300)
        buckets += bucket(99_999, 7_200_000, 500, 0)
        val records = collect(800)
        assertEquals(
            mapOf("DURATION" to (0L to 0L), app.packageName to (4_000L to 300L), "com.android.os" to (500L to 0L)),
            records.associate { it.packageName to (it.downloadedVolume to it.uploadedVolume) }
        )

        assertEquals(listOf("DURATION"), collect(1000).map { it.appName })
        collect(100)
        assertTrue(collect(0).isEmpty())
    }
}
