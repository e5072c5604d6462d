package services

import app.core.CoreDataServiceInjector
import com.dalrera.android.services.alerting.service.AlertService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * A new push token that the push provider hands the started app's push service reaches the
 * services SDK, which keeps it under the provider's connector for the push info it sends.
 */
@RunWith(RobolectricTestRunner::class)
class PushTokenTest : ServicesStubFixture() {

    @Test
    fun aNewPushTokenIsKeptByTheServices() {
        startLauncher()

        Robolectric.buildService(AlertService::class.java).create().get().onNewToken("fcm-token-1")

        val services = CoreDataServiceInjector.requireInstance()
        assertEquals("fcm-token-1", await {
            runBlocking { services.coreDataService.loadDatabase()?.requestConfigurationDao()?.getPushConfiguration("firebase")?.clientToken }
        })
    }
}
