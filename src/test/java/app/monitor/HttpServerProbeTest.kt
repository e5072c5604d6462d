/*
 * Probes a local HttpTestServer through HttpServerProbe bound to the loopback address and checks
 * what it reports to its listener. It reports success with the probed URL when the server answers,
 * error code 2 with HTTP 503 at zero capacity, and error code 3 once the server is stopped.
 */
package app.monitor

import app.monitor.SocketSetup.SocketError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import testservers.HttpTestServer
import java.net.InetAddress
import java.net.URL

class HttpServerProbeTest {

    /**
     * Records the URL of a success and the error of a failure; the reported speed is ignored.
     */
    private class Outcome : SocketSetupListener {
        var success: URL? = null
        var error: SocketError? = null
        override fun onSetupSuccess(url: URL, speed: Long) { success = url }
        override fun onSetupFailure(url: URL, socketError: SocketError) { error = socketError }
    }

    /**
     * The outcome is read as soon as probe() returns, so these tests need the probe to report
     * before returning.
     */
    private fun probe(url: URL) = Outcome().also { HttpServerProbe(InetAddress.getLoopbackAddress(), url, it).probe() }

    @Test
    fun aServerThatAnswersIsSetUpABusyOneFailsAsBusyAndAStoppedOneAsRefused() {
        val server = HttpTestServer(0).apply { start() }
        val url = URL(server.url() + "/")

        val answered = probe(url)
        assertEquals(url, answered.success)
        assertNull(answered.error)
        assertEquals(1, server.served())

        server.setCapacity(0)
        val busy = probe(url).error!!
        assertEquals(2, busy.errorCode)
        assertEquals(503, busy.httpCode)

        server.stop()
        val refused = probe(url)
        assertNull(refused.success)
        assertEquals(3, refused.error!!.errorCode)
    }

    @Test
    fun aUrlWithNoPathAsksForTheServersRoot() {
        val server = HttpTestServer(0).apply { start() }
        // The URL has no trailing slash, yet the probe succeeds with one request served.
        val url = URL(server.url())

        assertEquals(url, probe(url).success)
        assertEquals(1, server.served())
        server.stop()
    }
}
