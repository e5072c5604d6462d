package com.welvelia.android.selfcare.data.controller

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.WindowManager
import android.webkit.WebView
import app.kpi.KpiListener
import app.monitor.BaseKernel
import app.monitor.ConfigurationManager
import app.monitor.KernelApi
import app.monitor.LicensePreferences
import app.monitor.RetryPolicy
import app.monitor.ScenarioManagerConfig
import app.monitor.ScenarioDefinition
import app.monitor.SignalConfig
import app.monitor.SourceSlotPair
import app.record.Record
import app.resources.SelfcareApplication
import app.scenario2.PingTestConfig
import app.scenario2.ShooterTestConfig
import app.scenario2.WebTestStep
import com.v3d.android.library.core.configuration.RoamingMode
import com.welvelia.android.redmoncompte.SettledUi
import com.v3d.equalcore.external.bootstrap.foreground.EQForegroundService
import com.v3d.equalcore.inpc.server.EQualOneService
import com.v3d.equalcore.internal.KernelService
import com.v3d.equalcore.internal.kpi.base.EQDorriRio
import com.v3d.equalcore.internal.scenario.overlay.OverlayStepService
import dorririo.WebSession
import gps.configuration.GpsConfiguration
import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking
import measurement.TestType
import network.NetworkTechnology
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl
import portal.PortalStubServer
import services.ServiceProvider
import services.ServiceSource
import speedtest2.SpeedTestStep
import speedtest2.TestDirection
import speedtest4.ConsentStatus
import speedtest4.SpeedTestProgressListener
import speedtest4.StepFinishedData
import testservers.ShooterTestServer

/**
 * The app's agent as EqAgentInfoRepository runs it (the host binds the manifest's EQualOneService
 * and starts the kernel's service, as Android would): with the speed test's consent given the
 * kernel initialises and the app switches monitoring on through service 300; fetchStatus shows
 * the licence inactive, as the portal stand-in refuses it, and fetchNetworkInfo the agent's network
 * measures, both through service 100; with the consent withdrawn the app
 * switches monitoring off. The agent tells each switch with its monitoring status broadcast.
 * fetchAgentList reads the agent's list (service 900): a WebSession for each scenario the user
 * starts that the configuration gives (none under a refused licence), an invalid one left out; the
 * app starts one through its session and hears it start and end. A web step's scenario runs its page
 * in the agent's overlay service (hosted as Android binds it); the app hears the step's progress and
 * its KPI. The speed test's scenario, a TCP shooter's download then upload against the test server
 * stand-in: the app hears each direction's result with the agent's throughput; a long download that
 * the user stops while it runs ends cancelled, its connection to the stand-in ended.
 */
@RunWith(RobolectricTestRunner::class)
class EqAgentInfoRepositoryTest {

    // the app's statistics event (reportConfig) reaches WorkManager
    @get:Rule val ui = SettledUi()

    @Test
    fun theAppSwitchesMonitoringByConsentAndShowsTheRefusedLicence() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        // the agent's crash handler ends its process; this JVM's own is given back (as SafeModeTest does)
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        val portal = PortalStubServer(0)
        portal.start()
        // the portal the agent keeps (as a received configuration's portalurl sets it): the stand-in
        LicensePreferences(app).setServer(URL(portal.baseUrl()))
        val shooter = ShooterTestServer(0)
        shooter.start()
        try {
            // the manifest's normal permissions, as Android grants them at install; the speed test's, as the user does
            shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.WAKE_LOCK,
                Manifest.permission.FOREGROUND_SERVICE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE)
            SpeedTestConsentController.saveConsentStatus(app, ConsentStatus.ACCEPTED)
            val service = Robolectric.buildService(EQualOneService::class.java).create().get()
            for (action in listOf("SERVICE_PROXY", "AGENT_INFORMATION_MANAGER", "MONITORING_MANAGER", "ONCLICK_MANAGER")) {
                val intent = Intent(action).setClassName(app, EQualOneService::class.java.name)
                shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.component, service.onBind(intent))
            }
            val repository = EqAgentInfoRepository(app as SelfcareApplication)
            Robolectric.buildService(KernelService::class.java, shadowOf(app).nextStartedService).create()

            assertEquals(listOf(true), monitoringStatus(app, 1))
            // the foreground notification shows while it runs: the host runs the service that monitoring switched on started
            val foreground = Intent(app, EQForegroundService::class.java)
            for (i in 0 until 100) {
                if (ArrayList(shadowOf(app).allStartedServices).any { foreground.filterEquals(it) }) break
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(50)
            }
            val started = ArrayList(shadowOf(app).allStartedServices).first { foreground.filterEquals(it) }
            val running = Robolectric.buildService(EQForegroundService::class.java, started).create().startCommand(0, 1).get()
            assertEquals("foreground_notification_channel", shadowOf(running).lastForegroundNotification.channelId)
            assertEquals(NotificationManager.IMPORTANCE_LOW, app.getSystemService(NotificationManager::class.java).getNotificationChannel("foreground_notification_channel").importance)
            val status = repository.fetchStatus()!!
            assertEquals(false, status.tokenType)
            assertEquals(2, status.duration)
            // the speed test's conditions, the agent's radio part: no cell under the host
            assertEquals(NetworkTechnology.UNKNOWN, repository.fetchNetworkInfo()!!.techno)

            SpeedTestConsentController.saveConsentStatus(app, ConsentStatus.REFUSED)
            repository.initAgent(false)
            assertEquals(listOf(true, false), monitoringStatus(app, 2))

            // the agent's list (900): the refused licence's configuration has no scenario that the user starts
            assertEquals(listOf<Any>(), repository.fetchAgentList())
            // behind the licence check: the kernel takes a configuration whose scenarios only a licensed one
            // gives, as its ConfigurationManager hands it a new one: a ping step's scenario, an invalid one and a web page's
            val kernel = KernelApi.getKernel()
            val engine = BaseKernel::class.java.getDeclaredField("engine").apply { isAccessible = true }.get(kernel)
            val config = (engine as ConfigurationManager).state
            val ping = PingTestConfig(true, true, ArrayList<Any>(), ArrayList<Any>(), GpsConfiguration(), "http://127.0.0.1:" + URL(portal.baseUrl()).port, 5, RoamingMode.ON)
            val web = WebTestStep(true, true, ArrayList<Any>(), ArrayList<Any>(), GpsConfiguration(), "http://127.0.0.1/page", 10, RoamingMode.ON)
            val server = URL(shooter.url())
            val shooterStep = { direction: String, volume: String -> ShooterTestConfig(true, true, ArrayList<Any>(), ArrayList<Any>(), GpsConfiguration(),
                arrayListOf(URL("http://127.0.0.1")), hashMapOf("port" to "${server.port}", "volume" to volume, "da_direction" to direction),
                server.port, server, RoamingMode.ON, 1) }
            val speedTest = listOf("2", "1").map { shooterStep(it, "5000000") }
            val scenarios = LinkedHashMap<Any, Any>(mapOf(7 to ScenarioDefinition(7, true, 0, false, 60, false, null, arrayListOf<Any>(ping),
                SignalConfig(), RetryPolicy(true, 1), ArrayList<Any>(), "ping", 0), 8 to ScenarioDefinition(8),
                9 to ScenarioDefinition(9, true, 0, false, 60, false, null, arrayListOf<Any>(web), SignalConfig(), RetryPolicy(true, 1), ArrayList<Any>(), "web", 0),
                10 to ScenarioDefinition(10, true, 1, false, 60, false, null, ArrayList<Any>(speedTest), SignalConfig(), RetryPolicy(true, 1), ArrayList<Any>(), "speed", 0),
                11 to ScenarioDefinition(11, true, 0, false, 60, false, null, arrayListOf<Any>(shooterStep("2", "1500000000")), SignalConfig(), RetryPolicy(true, 1), ArrayList<Any>(), "stop", 0)))
            config.handlers["scenario_manager"] = ScenarioManagerConfig(true, false, RoamingMode.OFF, scenarios, scenarios)
            kernel.kernelProvider.update(null, SourceSlotPair(0, config))
            // a session a valid scenario, none running
            val sessions = repository.fetchAgentList()
            assertEquals(listOf("ping", "web", "speed", "stop"), sessions.map { it.label })
            assertEquals(false, (sessions[0] as WebSession).isActive)
            // the user starts it, as the speed test does (KpiSession.setListener): the app hears it start and end
            val steps = mutableListOf<SpeedTestStep>()
            sessions[0].setListener(SpeedTestProgressListener({ steps.add(it) }, {}))
            for (i in 0 until 400) {
                if (steps.size >= 2) break
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(50)
            }
            assertEquals(listOf(SpeedTestStep.STARTED, SpeedTestStep.ENDED), steps)

            // the web page's scenario: its step runs in the agent's overlay service, whose page loads
            val overlay = Intent(app, OverlayStepService::class.java).putExtra("SERVICE_KEY-BINDER", TestType.WEB)
            val overlayService = Robolectric.buildService(OverlayStepService::class.java, overlay).create().get()
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(overlay, ComponentName(app, OverlayStepService::class.java),
                overlayService.onBind(overlay))
            val windows = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(WindowManager::class.java))
            shadowOf(windows.views[0] as WebView).performSuccessfulPageLoadClientCallbacks()
            val heard = CopyOnWriteArrayList<Any>()
            sessions[1].setListener(object : KpiListener() {
                override fun onStarted() { heard.add("started") }
                override fun onProgress(progress: Int) { heard.add(progress) }
                override fun onResult(serviceSource: ServiceSource?, event: Record?) { heard.add(event!!) }
                override fun onFinished() { heard.add("finished") }
                override fun onStepIndex(index: Int) {}
                override fun onStepDetail(stepDetail: ServiceProvider, index: Int) {}
                override fun onCancelled() {}
                override fun onError() {}
                override fun onStepInfo(infoStep: ServiceSource) {}
            })
            for (i in 0 until 400) {
                if (heard.size >= 4) break
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(50)
            }
            // the page's progress (0 at its start), then its KPI (the page loaded), then the end
            assertEquals(listOf("started", 0), heard.take(2))
            assertEquals(1, (heard[2] as EQDorriRio).dorriRioPart.endId)
            assertEquals("http://127.0.0.1/page", (heard[2] as EQDorriRio).dorriRioPart.httpUrl)
            assertEquals("finished", heard[3])

            // the speed test's scenario: the app hears each direction's result, as its screen shows it
            val results = CopyOnWriteArrayList<StepFinishedData?>()
            sessions[2].setListener(SpeedTestProgressListener({}, { results.add(it) }))
            for (i in 0 until 600) {
                if (results.size >= 2) break
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(50)
            }
            assertEquals(listOf(SpeedTestStep.DOWNLOAD to TestDirection.DOWNLOAD, SpeedTestStep.UPLOAD to TestDirection.UPLOAD),
                results.map { it!!.step to it.direction })
            assertTrue(results.all { it!!.terminationCode == 1 && it.throughput!! > 0 })
            // the user stops a long download while it runs: the app hears it cancelled and the stand-in's
            // connection ends well before the 1.5 GB it was asked for
            val stopped = CopyOnWriteArrayList<SpeedTestStep>()
            val sent = shooter.sentBytes()
            sessions[3].setListener(SpeedTestProgressListener({ stopped.add(it) }, {}))
            for (i in 0 until 400) {
                if (shooter.sentBytes() > sent) break
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(50)
            }
            sessions[3].stop()
            for (i in 0 until 400) {
                shadowOf(Looper.getMainLooper()).idle()
                if (SpeedTestStep.CANCELLED in stopped && shooter.openConnections() == 0) break
                Thread.sleep(50)
            }
            assertEquals(listOf(SpeedTestStep.STARTED, SpeedTestStep.CANCELLED), stopped)
            assertEquals(0, shooter.openConnections())
            assertTrue(shooter.sentBytes() - sent < 1_500_000_000)
            // the app registers its agent callbacks 5 s after the agent connected: they report within this test
            Thread.sleep(6_000)
        } finally {
            portal.stop()
            shooter.stop()
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
    }

    /** The agent's monitoring status broadcasts once count have come (the kernel answers on its own thread). */
    private fun monitoringStatus(app: Application, count: Int): List<Boolean> {
        var heard = listOf<Boolean>()
        for (i in 0 until 400) {
            shadowOf(Looper.getMainLooper()).idle()
            // a copy (the array's, not an iteration): the kernel broadcasts on its own thread meanwhile
            heard = ArrayList(shadowOf(app).broadcastIntents).filter { it.action == "com.v3d.equalone.ACTION_MONITORING_STATUS_CHANGED" }
                .map { it.getBooleanExtra("com.v3d.vallelix.equalone.EXTRA_ACTIVATED", false) }
            if (heard.size >= count) break
            Thread.sleep(50)
        }
        return heard
    }
}
