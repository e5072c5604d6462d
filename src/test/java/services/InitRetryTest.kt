package services

import app.core.CoreDataServiceInjector
import app.initstatus.model.RequestType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The services down at the first start: the failed init is kept, and the app's next return to the
 * foreground inits it again (and then keeps the served configuration) instead of reporting a launch
 * for an install the services do not know.
 */
@RunWith(RobolectricTestRunner::class)
class InitRetryTest : ServicesStubFixture() {

    @Test
    fun aStartWithTheServicesDownInitsAgainAtTheNextStart() {
        val app = RuntimeEnvironment.getApplication()
        stub.setConfiguration(app.packageName, "core", "checkTimeRange", "600")
        stub.setDown(true)
        val launcher = startLauncher()
        val services = CoreDataServiceInjector.requireInstance()
        await { runBlocking { services.coreDataService.loadDatabase()!!.realtimeTagDao().getLatestWsResult(RequestType.INIT_APP) }?.takeIf { !it.success } }

        stub.setDown(false)
        launcher.pause().stop()
        launcher.start()

        await { stub.launchesOf(app.packageName).takeIf { it == 1 } }
        assertEquals("600", await { runBlocking { services.authStore.fetchValue("checkTimeRange", null) } })
    }
}
