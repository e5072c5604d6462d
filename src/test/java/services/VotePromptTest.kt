package services

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import app.config5.ServiceRegistry
import app.core.CoreDataServiceInjector
import app.endpoints2.UrlResolver
import app.resources.ResourceIds
import app.resources.SelfcareApplication
import app.util2.ContextHolder
import com.dalrera.android.services.core.dataservice.impl.LockServiceImpl
import com.dalrera.android.services.core.utils.DeviceIdentifier
import com.welvelia.android.selfcare.webservice.signInLine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import login4.ComposeScreen
import login4.windows
import operator.OperatorStubServer
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration

/**
 * The vote prompt on the started main screen, as the services' poll settings and flags (the
 * stand-in's) and the launch count decide: with enableVoteNps off it does not show; on, it shows
 * once the line's session is shown; a dismissal reaches the services and keeps it away until its
 * protection is over; then a score given on its rating screen reaches them.
 */
@RunWith(RobolectricTestRunner::class)
class VotePromptTest : ServicesStubFixture() {

    private val operator = OperatorStubServer(0)

    @Before
    fun startOperator() {
        operator.start()
        operator.addLine("0612345678", "Forfait 20 Go", 20_000)
        operator.addToken("TGT-0612345678", "0612345678")
        System.setProperty(UrlResolver.LOCAL_BASE_URL, operator.baseUrl())
        ContextHolder.getInstance(RuntimeEnvironment.getApplication())
    }

    @After
    fun stopOperator() {
        System.clearProperty(UrlResolver.LOCAL_BASE_URL)
        operator.stop()
    }

    @Test
    fun thePromptShowsAtItsLaunchCountOnlyWhenEnabledAndNotBeforeItsProtectionAfterADismissal() {
        val app = RuntimeEnvironment.getApplication() as SelfcareApplication
        // The device online, as Android tells it (the services' throttled uploads wait for a network).
        val network = app.getSystemService(ConnectivityManager::class.java)
        val online = ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(network).setNetworkCapabilities(network.activeNetwork, online)
        shadowOf(network).networkCallbacks.forEach { it.onCapabilitiesChanged(network.activeNetwork!!, online) }
        stub.setConfiguration(app.packageName, "core", "sunCoreWsVersion", "2")
        stub.setPolls(app.packageName, 1, 100)
        stub.setConfiguration(app.packageName, "core", "enableVoteNps", "false")
        stub.setConfiguration(app.packageName, "core", "voteNpsPeriodInDays", "1")
        stub.setConfiguration(app.packageName, "core", "voteNpsWindowInDays", "1")
        signInLine(app, "0612345678")
        // Frames come at their interval (not at once), so the dashboard's running animations let the looper idle.
        ShadowChoreographer.setPaused(true)
        val launcher = startLauncher()
        // The line signed in on the main screen: its account loaded, its dashboard shows the line's session.
        launcher.get().loginWithToken("0612345678", "0612345678", "TGT-0612345678")
        val services = CoreDataServiceInjector.requireInstance()
        val title = app.getString(ResourceIds.F0)
        fun prompt(): View? = windows().lastOrNull { v -> ComposeScreen { v }.shownTexts().contains(title) }
        // The main thread's clock goes on with the real one (the throttled upload's worker waits on both).
        fun until(what: () -> Boolean) {
            val end = System.currentTimeMillis() + 20_000
            while (!what()) {
                assertTrue(System.currentTimeMillis() < end)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                Thread.sleep(50)
            }
        }
        fun settled() = repeat(40) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(50) }
        // A later launch: its process's prompt lock free, the launch counted as the start tracker counts it.
        fun newLaunch() {
            (services.analyticsService as LockServiceImpl).resetAll()
            runBlocking { services.authStore.incrementActivityLaunch() }
        }
        val device = DeviceIdentifier.getDeviceId(app)
        fun received(tag: String) = until { tag in stub.tagsOf(device) }

        // The launch count reached, the main screen's vote block there: with enableVoteNps off, no prompt.
        until { launcher.get().supportFragmentManager.findFragmentByTag("bg.nps.tag.fg") != null }
        until { runBlocking { services.authStore.pollFlow().first() }.let { it.nps == 1 && it.launchCount >= 1 } }
        settled()
        assertTrue(prompt() == null)

        // Enabled (the services fetch their configuration again): it shows; dismissed, the services get it.
        stub.setConfiguration(app.packageName, "core", "enableVoteNps", "true")
        runBlocking { services.messageService.refreshData(false) }
        until { prompt() != null }
        ComposeScreen { prompt() }.click(app.getString(ResourceIds.G0))
        received("polls_nps cancel")

        // The next launch, within the vote protection after that dismissal: no prompt.
        newLaunch()
        settled()
        assertTrue(prompt() == null)

        // Past it (the dismissal recorded 31 days earlier): it shows again, and a score reaches the services.
        val settings = ServiceRegistry.getInstance(app)
        val dismissed = settings.getLong("services.core", "poll.launchVoteNpsProposedTs", -1L)
        assertTrue(dismissed > 0)
        settings.putLong("services.core", "poll.launchVoteNpsProposedTs", dismissed - 31L * 24 * 60 * 60 * 1000)
        newLaunch()
        until { prompt() != null }
        ComposeScreen { prompt() }.click(app.getString(android.R.string.ok))
        val rating = ComposeScreen { windows().last() }
        rating.click("9")
        rating.click(app.getString(resources.StringRes2.nps_submit))
        received("polls_nps 9")
    }
}
