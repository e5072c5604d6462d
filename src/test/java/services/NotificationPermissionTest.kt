package services

import android.Manifest
import android.os.Looper
import app.config5.ServiceRegistry
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * From the app's second launch on (the launch count the services keep), the started main screen
 * asks for the notification permission, two seconds after it opens.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationPermissionTest : ServicesStubFixture() {

    @Test
    fun theSecondLaunchAsksForTheNotificationPermission() {
        ServiceRegistry.getInstance(RuntimeEnvironment.getApplication()).putInt("services.core", "activity.launch", 1)

        val main = startLauncher().get()

        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), await {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            shadowOf(main).lastRequestedPermission?.requestedPermissions?.toList()
        })
    }
}
