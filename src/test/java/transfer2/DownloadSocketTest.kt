package transfer2

import app.monitor.ResultListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import testservers.HttpTestServer
import testservers.ShooterTestServer

class DownloadSocketTest {

    /** Does its group's part: resumes the socket once connected, keeps what it reports. */
    private class Group(private val onConnected: () -> Unit = {}) : ResultListener {
        lateinit var socket: TransferSocket
        var result: SocketError? = null
        override fun onRemove(pRule: Int) { onConnected(); socket.resume() }
        override fun onEvent(pRule: Int, pErr: SocketError) { result = pErr }
    }

    private fun download(url: String, size: Long, group: Group = Group()): SocketError {
        group.socket = DownloadSocket(0, size, "$url/shooter?size=$size", group)
        group.socket.run()
        return group.result!!
    }

    @Test
    fun aDownloadFromTheTestServerIsMeasuredAndACaptivePortalARefusalAndAStopMidTestAreTold() {
        val shooter = ShooterTestServer(0).apply { start() }
        val done = download(shooter.url(), 300_000)
        assertEquals(SocketError.DeeplinkKeys.TRANSFER_FINISHED, done.status)
        assertEquals(300_000L, done.transferredBytes)
        assertEquals(200, done.connectionCount)
        assertEquals(300_000L, shooter.sentBytes())

        val portal = HttpTestServer(0).apply { start() }
        assertEquals(SocketError.DeeplinkKeys.MSCORE_HEADER_NOT_FOUND, download(portal.url(), 1000).status)
        portal.stop()

        val stopped = download(shooter.url(), 200_000_000, Group { shooter.stop() })
        assertTrue(stopped.transferredBytes < 200_000_000)

        val refused = download(shooter.url(), 1000)
        assertEquals(SocketError.DeeplinkKeys.CONNECTION_FAILED_EXCEPTION, refused.status)
        val all = ResultAggregator().aggregate(arrayListOf(done, stopped, refused))
        assertEquals(SocketError.DeeplinkKeys.CONNECTION_FAILED_EXCEPTION, all.status)
        assertEquals(300_000L + stopped.transferredBytes, all.totalBytes)
    }
}
