package speedtest4

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.welvelia.android.redmoncompte.FreshStores
import com.welvelia.android.redmoncompte.R
import com.welvelia.android.redmoncompte.SettledUi
import login4.ComposeScreen
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import routing.open
import routing.startMain

/** The speed test (`/assistance/speedtest`) opened in the started main screen without consent or permissions. */
@RunWith(RobolectricTestRunner::class)
class SpeedTestScreenTest {

    @get:Rule val ui = SettledUi()

    @get:Rule val stores = FreshStores()

    @Test
    fun withoutConsentTheScreenShowsItsErrorScreen() {
        // the speed test's agent, switched on remotely
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("firebase_feature_v3d" to true))
        // the agent's service not bound yet (its bind completes later on a device; Robolectric would connect it to no binder)
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).declareComponentUnbindable(android.content.ComponentName(app, "com.v3d.equalcore.inpc.server.EQualOneService"))
        try {
            val main = startMain()
            main.open("/assistance/speedtest")
            ComposeScreen { main.window.decorView }.waitForText(main.getString(R.string.errorScreenTitle))
        } finally {
            FirebaseRemoteConfig.getInstance().setDefaultsAsync(emptyMap())
        }
    }
}
