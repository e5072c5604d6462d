package speedtest4

import android.Manifest
import android.content.Intent
import app.monitor.BaseKernel
import app.monitor.ConfigurationManager
import app.monitor.KernelApi
import app.monitor.LicensePreferences
import app.monitor.RetryPolicy
import app.monitor.ScenarioManagerConfig
import app.monitor.ScenarioDefinition
import app.monitor.SignalConfig
import app.monitor.SourceSlotPair
import app.resources.ResourceIds
import app.resources.SelfcareApplication
import app.resources.StringIds
import app.scenario2.ShooterTestConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.v3d.android.library.core.configuration.RoamingMode
import com.v3d.equalcore.inpc.server.EQualOneService
import com.v3d.equalcore.internal.KernelService
import com.welvelia.android.redmoncompte.FreshStores
import com.welvelia.android.redmoncompte.SettledUi
import com.welvelia.android.selfcare.data.controller.SpeedTestConsentController
import gps.configuration.GpsConfiguration
import java.net.URL
import login4.ComposeScreen
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import portal.PortalStubServer
import routing.open
import routing.startMain
import testservers.ShooterTestServer

/**
 * The speed test `/assistance/speedtest` in the started app, the agent's services hosted as Android
 * hosts them (EqAgentInfoRepositoryTest's way). Begun behind the licence check, which the portal
 * stand-in keeps refusing: the kernel stands as its licensed start leaves it, with a configuration
 * whose scenario for the user is a shooter's download then upload against the test server stand-in.
 * The user starts the test; the screen shows each direction's measured throughput.
 */
@RunWith(RobolectricTestRunner::class)
class SpeedTestRunTest {

    @get:Rule val ui = SettledUi()

    @get:Rule val stores = FreshStores()

    @Test
    fun aStartedSpeedTestShowsTheThroughputMeasuredAgainstTheShooterServer() {
        val app = RuntimeEnvironment.getApplication()
        // the agent's crash handler ends its process; this JVM's own is given back
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        val portal = PortalStubServer(0).apply { start() }
        LicensePreferences(app).setServer(URL(portal.baseUrl()))
        // the portal has no newer configuration than the agent's (none kept: -1), and refuses the licence
        portal.setConfiguration(-1, "<response><status>0</status><configuration><portalurl>${portal.baseUrl()}</portalurl>" +
            "<version>-1</version><license><status>0</status></license></configuration></response>")
        val shooter = ShooterTestServer(0).apply { start() }
        try {
            shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.WAKE_LOCK,
                Manifest.permission.FOREGROUND_SERVICE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                Manifest.permission.READ_PHONE_STATE)
            SpeedTestConsentController.saveConsentStatus(app, ConsentStatus.ACCEPTED)
            // the remote switch that gives the app its agent
            FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("firebase_feature_v3d" to true))
            val service = Robolectric.buildService(EQualOneService::class.java).create().get()
            for (action in listOf("SERVICE_PROXY", "AGENT_INFORMATION_MANAGER", "MONITORING_MANAGER", "ONCLICK_MANAGER")) {
                val intent = Intent(action).setClassName(app, EQualOneService::class.java.name)
                shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.component, service.onBind(intent))
            }
            // frames at their interval: the loading screen's and the dial's animations ask for one on every frame
            ShadowChoreographer.setPaused(true)
            val main = startMain()
            // the app's agent, as it starts with the consent given (the speed test's controller), connected before the screen reads it
            (app as SelfcareApplication).controller.sdkController
            // the kernel's service, as Android starts it for the app's agent
            val kernelIntent = Intent(app, KernelService::class.java)
            Robolectric.buildService(KernelService::class.java, ArrayList(shadowOf(app).allStartedServices)
                .first { kernelIntent.filterEquals(it) }).create()
            val screen = ComposeScreen { main.supportFragmentManager.findFragmentById(main.sixthView!!.id)?.view }
            screen.waitUntil("the kernel is not initialised") { KernelApi.getKernel()?.status == 20 }
            val kernel = KernelApi.getKernel()
            // the app's agent connected: it switched monitoring on
            screen.waitUntil("the agent is not connected") {
                ArrayList(shadowOf(app).broadcastIntents).any { it.action == "com.v3d.equalone.ACTION_MONITORING_STATUS_CHANGED" }
            }
            // behind the licence check: the started kernel (status 40) and a configuration with the user's scenario
            BaseKernel::class.java.getDeclaredField("status").apply { isAccessible = true }.setInt(kernel, 40)
            val engine = BaseKernel::class.java.getDeclaredField("engine").apply { isAccessible = true }.get(kernel)
            val config = (engine as ConfigurationManager).state
            val server = URL(shooter.url())
            val steps = listOf("2", "1").map { direction ->
                ShooterTestConfig(true, true, ArrayList<Any>(), ArrayList<Any>(), GpsConfiguration(), arrayListOf(URL("http://127.0.0.1")),
                    hashMapOf("port" to "${server.port}", "volume" to "5000000", "da_direction" to direction), server.port, server, RoamingMode.ON, 1)
            }
            val scenarios = LinkedHashMap<Any, Any>(mapOf(10 to ScenarioDefinition(10, true, 1, false, 60, false, null, ArrayList<Any>(steps),
                SignalConfig(), RetryPolicy(true, 1), ArrayList<Any>(), "speed", 0)))
            config.handlers["scenario_manager"] = ScenarioManagerConfig(true, false, RoamingMode.OFF, scenarios, scenarios)
            kernel.kernelProvider.update(null, SourceSlotPair(0, config))

            main.open("/assistance/speedtest")
            val start = main.getString(StringIds.startTestLabel)
            screen.waitForText(start)
            screen.click(start)
            // each direction's throughput under its label, as the agent measured it against the stand-in
            val shown = { label: Int -> screen.shownTexts().let { it.getOrNull(it.indexOf(main.getString(label)) + 1) } }
            screen.waitUntil("no throughput shown") { shown(ResourceIds.downloadLabel)?.endsWith("b/s") == true && shown(ResourceIds.uploadLabel)?.endsWith("b/s") == true }
        } finally {
            FirebaseRemoteConfig.getInstance().setDefaultsAsync(emptyMap())
            portal.stop()
            shooter.stop()
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
    }
}
