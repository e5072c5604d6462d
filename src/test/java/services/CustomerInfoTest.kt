package services

import app.core.CoreDataServiceInjector
import app.initstatus.model.RequestType
import app.resources.SelfcareApplication
import identity.IdentityHelper
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Customer info: once the services' configuration (served at the start) enables their v2 sync, the
 * lines known on the device go to the services as the identities of the device's customer when the
 * app syncs them (as the line controller does after a new line's first load).
 */
@RunWith(RobolectricTestRunner::class)
class CustomerInfoTest : ServicesStubFixture() {

    @Test
    fun theDevicesLinesGoAsItsCustomersIdentities() {
        val app = RuntimeEnvironment.getApplication() as SelfcareApplication
        stub.setConfiguration(app.packageName, "core", "sunCoreWsVersion", "2")
        app.sessionRepository.updateLine(app.sessionRepository.createLine("0612345678"))
        startLauncher()
        val device = await { stub.devicesOf(app.packageName).singleOrNull() }
        val services = CoreDataServiceInjector.requireInstance()
        // The start's own update of the app done (sent after the init kept the configuration), whatever its answer:
        // it sends the identities the device held then, which would replace those of a later customer info.
        await { runBlocking { services.coreDataService.loadDatabase()!!.realtimeTagDao().getLatestWsResult(RequestType.UPDATE_APP) } }

        IdentityHelper.launchSync(app.appComponent)

        await { stub.identitiesOf(device).singleOrNull { it.endsWith(":0612345678") } }
    }
}
