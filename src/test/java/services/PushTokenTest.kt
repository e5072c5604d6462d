package services

import app.core.CoreDataServiceInjector
import com.dalrera.android.services.alerting.service.AlertService
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow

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

/**
 * The push token the device already holds (the push provider's answer to the app's request at
 * its start) reaches the services SDK through the alerting set-up, without a new token.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HeldPushToken::class])
class HeldPushTokenTest : ServicesStubFixture() {

    @Test
    fun theHeldPushTokenIsKeptByTheServicesAtStart() {
        startLauncher()

        val services = CoreDataServiceInjector.requireInstance()
        assertEquals("fcm-token-held", await {
            runBlocking { services.coreDataService.loadDatabase()?.requestConfigurationDao()?.getPushConfiguration("firebase")?.clientToken }
        })
    }
}

/** The push provider (Google Play services, not on this machine): it answers a token request with the token it holds. */
@Implements(FirebaseMessaging::class)
class HeldPushToken {
    companion object {
        @JvmStatic
        @Implementation
        fun getInstance(): FirebaseMessaging = Shadow.newInstanceOf(FirebaseMessaging::class.java)
    }

    @Implementation
    fun getToken(): Task<String> = Tasks.forResult("fcm-token-held")
}
