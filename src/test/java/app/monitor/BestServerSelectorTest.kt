package app.monitor

import android.app.Application
import android.os.Looper
import com.v3d.equalcore.internal.kpi.enums.EQNetworkType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testservers.HttpTestServer
import java.lang.ref.Reference
import java.net.URL

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BestServerSelectorTest {

    /**
     * Records the last selection or failure that the selector reported.
     */
    private class Outcome : ServerListener {
        var selected: Pair<String, Long>? = null
        var failed: Pair<Int, String>? = null
        override fun onServerSelected(url: String, time: Long) { selected = url to time }
        override fun onSelectionFailed(errorCode: Int, errorMessage: String) { failed = errorCode to errorMessage }
    }

    /** Selects among a host with nothing on the test port and the stand-in's host, as ScoringTestConfig builds it. */
    private fun select(server: HttpTestServer, slot: Int): Outcome {
        val hosts = arrayListOf<Any>(URL("http://127.0.0.2"), URL("http://127.0.0.1"))
        val store = BestServerStore(RuntimeEnvironment.getApplication(), "com.v3d.equalcore.best_score_server_prefs", slot)
        val config = ProbeConfig("scoring", URL(server.url()), arrayListOf<Any>(), 1, null, hashMapOf("port" to server.port().toString()))
        val selector = BestServerSelector(store, ServerList(store, hosts), DnsResolver(HostResolver()), ParallelServerProbe(), config, Looper.getMainLooper())
        val outcome = Outcome()
        selector.startSelection(outcome, SelectionParams.builder().setHost("uid").setTimeout(1).setNetworkType(EQNetworkType.LTE).setLimit(42).build())
        val deadline = System.currentTimeMillis() + 15_000
        // Waits up to 15 s, idling every 20 ms the main looper the selector was given, until
        // either callback has fired.
        while (outcome.selected == null && outcome.failed == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // the selector's result handler holds it weakly: it stays reachable until its answer came
        Reference.reachabilityFence(selector)
        return outcome
    }

    @Test
    fun theServerThatAnswersIsSelectedAndKeptAndABusyOneFailsTheSelection() {
        val server = HttpTestServer(0).apply { start() }

        val first = select(server, 1)
        assertEquals("http://127.0.0.1", first.selected!!.first)
        assertEquals(1, server.served())

        val again = select(server, 1)
        assertEquals("http://127.0.0.1" to -1L, again.selected)
        assertEquals(1, server.served())

        server.setCapacity(0)
        assertEquals(2 to "Server is busy", select(server, 2).failed)
        server.stop()
    }
}
