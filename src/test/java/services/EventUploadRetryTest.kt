package services

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.core.CoreDataServiceInjector
import com.dalrera.android.services.common.api.data.Event
import com.dalrera.android.services.core.utils.DeviceIdentifier
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The retry of the tags' upload: an event's upload within the throttle delay of the last report
 * sends nothing and keeps its tag; the upload worker, which it enqueues on WorkManager, sends it
 * once the delay is over.
 */
@RunWith(RobolectricTestRunner::class)
class EventUploadRetryTest : ServicesStubFixture() {

    @Test
    fun aTagKeptByAThrottledUploadIsSentByTheUploadWorker() {
        val app = RuntimeEnvironment.getApplication()
        // The device online: its network validated, as Android finds it and tells its listeners (the
        // worker waits for a connected network; Robolectric's is never validated).
        val network = app.getSystemService(ConnectivityManager::class.java)
        val online = ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(network).setNetworkCapabilities(network.activeNetwork, online)
        shadowOf(network).networkCallbacks.forEach { it.onCapabilitiesChanged(network.activeNetwork!!, online) }
        val remote = CoreDataServiceInjector.requireInstance().remoteDataService
        val services = CoreDataServiceInjector.requireInstance().databaseStore
        val device = DeviceIdentifier.getDeviceId(app)
        val upload = { WorkManager.getInstance(app).getWorkInfosForUniqueWork("com.dalrera.android.services.core.upload.realtime").get() }
        // The main thread's clock goes on with the real one (WorkManager waits the delay on both).
        fun until(what: () -> Boolean) {
            val end = System.currentTimeMillis() + 20_000
            while (!what()) {
                assertTrue(System.currentTimeMillis() < end)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                Thread.sleep(50)
            }
        }

        services.onEvent(Event.newBuilder().typeView().key("retry_first").build())
        // Reported; its upload is over, and so is any upload it left to the worker: the last report is recent.
        until { stub.tagsOf(device).any { it.endsWith(" retry_first") } && !remote.isSyncLocked() && upload().all { it.state.isFinished } }
        services.onEvent(Event.newBuilder().typeView().key("retry_kept").build())
        until { upload().any { it.state == WorkInfo.State.ENQUEUED } }
        assertTrue(stub.tagsOf(device).none { it.endsWith(" retry_kept") })

        until { stub.tagsOf(device).any { it.endsWith(" retry_kept") } && upload().all { it.state.isFinished } }
        assertEquals(listOf(WorkInfo.State.SUCCEEDED), upload().map { it.state })
    }
}
