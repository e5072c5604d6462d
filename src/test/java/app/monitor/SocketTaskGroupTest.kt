/*
 * Runs SocketTaskGroup against two local servers: a shooter server that sends or takes the
 * requested byte count, and a plain HTTP server that stands in for a captive portal. The transfer
 * helper starts the sockets, may stop them at once, and then polls the listener for a result. The
 * shooter's byte counters add up across transfers, so later checks subtract earlier volumes. The
 * last check relies on the shooter having been stopped by the listener just before it.
 */
package app.monitor

import com.v3d.equalcore.internal.kpi.enums.EQDirection
import kotlin.Unit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import testservers.HttpTestServer
import testservers.ShooterTestServer
import transfer2.SocketError
import transfer2.TransferResult

class SocketTaskGroupTest {

    private class Results(private val onReady: () -> Unit = {}) : TransferResultListener {
        // Volatile so that the polling loop in transfer sees a result that another thread wrote
        // through onEvent.
        @Volatile var result: TransferResult? = null
        override fun onReady() = onReady.invoke()
        override fun onEvent(result: TransferResult) { this.result = result }
    }

    /** Transfers size bytes on each of sockets sockets, as MScoreRawDataTask's group does. */
    private fun transfer(url: String, sockets: Int, size: Long, results: Results = Results(), direction: EQDirection = EQDirection.INCOMING,
                         stop: Boolean = false): TransferResult {
        // stop: the step's cancel (ScoringTestRunner.cancel) right after the sockets started
        SocketTaskGroup(results, sockets, "$url/shooter?size=$size", direction, size).apply { startSockets(); if (stop) stopSockets() }
        val deadline = System.currentTimeMillis() + 15_000
        // Polls every 10 ms for up to 15 s.
        while (results.result == null && System.currentTimeMillis() < deadline) Thread.sleep(10)
        // With no result by the deadline, the !! throws and the test fails.
        return results.result!!
    }

    @Test
    fun socketsDownloadAndUploadTogetherWithTheTestServerAndACaptivePortalAStopBeforeTheyConnectAStopMidTestAndARefusalAreTold() {
        val shooter = ShooterTestServer(0).apply { start() }
        val done = transfer(shooter.url(), 2, 150_000)
        assertEquals(SocketError.DeeplinkKeys.TRANSFER_FINISHED, done.status)
        // 2 sockets × 150_000 bytes = 300_000.
        assertEquals(300_000L, done.totalBytes)
        assertEquals(200, done.connectionCount)
        assertEquals(300_000L, shooter.sentBytes())
        val sent = transfer(shooter.url(), 2, 100_000, direction = EQDirection.OUTGOING)
        assertEquals(SocketError.DeeplinkKeys.TRANSFER_FINISHED, sent.status)
        assertEquals(200_000L, sent.totalBytes)
        assertEquals(200_000L, shooter.receivedBytes())

        val portal = HttpTestServer(0).apply { start() }
        // The HTTP server does not reply the way the shooter does, so the group reports the
        // missing header.
        assertEquals(SocketError.DeeplinkKeys.MSCORE_HEADER_NOT_FOUND, transfer(portal.url(), 1, 1000).status)
        portal.stop()

        // stopped right after they started (before or just as they connect): aborted, and no socket moves its volume
        val aborted = transfer(shooter.url(), 2, 200_000_000, stop = true)
        assertEquals(SocketError.DeeplinkKeys.ABORTED, aborted.status)
        // sentBytes still holds the 300_000 from the first download, so only this transfer's
        // volume is compared: under 20 MB of the 400 MB asked for.
        assertTrue(shooter.sentBytes() - 300_000L < 20_000_000L)

        // The listener stops the shooter as soon as the group is ready, so the transfer ends short
        // of its size.
        val stopped = transfer(shooter.url(), 1, 200_000_000, Results { shooter.stop() })
        assertTrue(stopped.totalBytes < 200_000_000)

        // The shooter was stopped at the previous step, so the sockets cannot connect.
        assertEquals(SocketError.DeeplinkKeys.CONNECTION_FAILED_EXCEPTION, transfer(shooter.url(), 2, 1000).status)
    }
}
