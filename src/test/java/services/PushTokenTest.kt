package services

import app.core.CoreDataServiceInjector
import app.initstatus.model.RequestType
import app.resources.SelfcareApplication
import com.dalrera.android.services.alerting.service.AlertService
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.FirebaseMessaging
import identity.IdentityHelper
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow

/**
 * A new push token that the push provider hands the started app's push service reaches the
 * services SDK, which keeps it under the provider's connector, and the services platform (its v2
 * sync, served by the configuration) with the push info sent once the device's lines are synced,
 * as after a sign-in.
 */
@RunWith(RobolectricTestRunner::class)
class PushTokenTest : ServicesStubFixture() {

    @Test
    fun aNewPushTokenIsKeptByTheServices() {
        val app = RuntimeEnvironment.getApplication() as SelfcareApplication
        stub.setConfiguration(app.packageName, "core", "sunCoreWsVersion", "2")
        app.sessionRepository.updateLine(app.sessionRepository.createLine("0612345678"))
        startLauncher()
        val device = await { stub.devicesOf(app.packageName).singleOrNull() }
        val services = CoreDataServiceInjector.requireInstance()
        // The start's own update of the app done: the new token comes after it.
        await { runBlocking { services.coreDataService.loadDatabase()!!.realtimeTagDao().getLatestWsResult(RequestType.UPDATE_APP) } }

        Robolectric.buildService(AlertService::class.java).create().get().onNewToken("fcm-token-1")

        assertEquals("fcm-token-1", await {
            runBlocking { services.coreDataService.loadDatabase()?.requestConfigurationDao()?.getPushConfiguration("firebase")?.clientToken }
        })
        IdentityHelper.launchSync(app.appComponent)
        await { stub.pushTokenOf(device)?.takeIf { it == "fcm-token-1" } }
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
        // and the platform has it from the start's update of the app
        val device = await { stub.devicesOf(RuntimeEnvironment.getApplication().packageName).singleOrNull() }
        await { stub.pushTokenOf(device)?.takeIf { it == "fcm-token-held" } }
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
