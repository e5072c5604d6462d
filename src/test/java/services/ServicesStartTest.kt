package services

import app.core.CoreDataServiceInjector
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The services SDK at the app's start: the started launcher reports the app's launch to the
 * services (the stand-in) with the app's version and keeps the configuration they serve, which
 * the SDK then reads.
 */
@RunWith(RobolectricTestRunner::class)
class ServicesStartTest : ServicesStubFixture() {

    @Test
    fun theLaunchIsReportedAndTheServedConfigurationKept() {
        val app = RuntimeEnvironment.getApplication()
        stub.setConfiguration(app.packageName, "core", "checkTimeRange", "600")

        startLauncher()

        await { stub.launchesOf(app.packageName).takeIf { it >= 1 } }
        // The version the manifest gives (the one the code falls back to when none is given).
        assertEquals("1.0.0", stub.versionOf(app.packageName))
        val services = CoreDataServiceInjector.requireInstance()
        assertEquals("600", await { runBlocking { services.authStore.fetchValue("checkTimeRange", null) } })
    }
}
