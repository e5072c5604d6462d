/*
 * Runs GatewayManager.resolveGateway against a list of gateway queries whose first target refuses
 * connections and whose second is a local HomeGatewayServer. The test checks the resolved factory,
 * that the singleton keeps it, and that a second resolution hands back the same instance. It then
 * reads a KPI snapshot through the factory's listener. Callbacks are delivered through the
 * main-looper Handler, so await must pump that looper.
 */
package gateway2

import android.app.Application
import android.os.Handler
import android.os.Looper
import app.api.ApiFactoryBase
import app.gateway.GatewayDataFetcherConfiguration
import app.gateway.GatewayDataFetcherConfiguration.GatewayType
import app.gateway.GatewayDataFetcherConfiguration.Protocol
import kpi.KpiSnapshot
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import session.SessionApiFactory
import testservers.HomeGatewayServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GatewayManagerTest {

    /**
     * Polls every 20 ms for up to 15 s, idling the main looper each time so that callbacks posted
     * to the manager's Handler run. On timeout it returns silently and the next assertion fails.
     */
    private fun await(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun theFirstGatewayThatAnswersIsResolvedKeptAndRead() {
        val gateway = HomeGatewayServer(0, "SN-1").apply { start() }
        val manager = GatewayManager(RuntimeEnvironment.getApplication(), Handler(Looper.getMainLooper()))
        // nothing listens on port 1: the resolution goes on to the next query
        val queries = listOf(
            GatewayDataFetcherConfiguration(GatewayType.ELBEDEX, Protocol.HTTP, "127.0.0.1:1"),
            GatewayDataFetcherConfiguration(GatewayType.ELBEDEX, Protocol.HTTP, "127.0.0.1:${gateway.port()}"))
        var found: ApiFactoryBase? = null
        var told = false
        // told is kept apart from found so that a callback delivering null still ends the wait.
        manager.resolveGateway(queries) { found = it; told = true }
        await { told }
        assertTrue(found is SessionApiFactory)
        assertSame(found, GatewayManager.getInstance().currentGateway)

        var again: ApiFactoryBase? = null
        // No await here: the assertion right after the call requires this second resolution to
        // call back at once with the kept factory.
        manager.resolveGateway(queries) { again = it }
        assertSame(found, again)

        // A snapshot stamped at or after this moment was read during the test, not left over from
        // before.
        val before = System.currentTimeMillis()
        var result: Any? = null
        found!!.addListener { _, snapshot -> result = snapshot }
        await { result != null }
        assertTrue((result as KpiSnapshot).timestamp >= before)
        gateway.stop()
    }
}
