package help

import android.Manifest
import android.os.Looper
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.state.ToggleableState
import app.help.HelpSpeedTestFragment
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.welvelia.android.redmoncompte.FreshStores
import com.welvelia.android.redmoncompte.MonCompteMain
import com.welvelia.android.redmoncompte.SettledUi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import routing.idleMain
import routing.open

/**
 * The speed test's settings (`/help/speedtest`) in the started main screen: the consent switch
 * moves as it is tapped, and once the permissions are granted in the system settings, the agent
 * starts as the user comes back.
 */
@RunWith(RobolectricTestRunner::class)
class HelpSpeedTestTest {

    @get:Rule val ui = SettledUi()

    @get:Rule val stores = FreshStores()

    // The speed test's agent, switched on remotely (the settings' speed test entry and the agent's controller read it).
    @Before
    fun speedTestOn() {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("firebase_feature_v3d" to true))
        // the agent's service stays unbound here (Robolectric would connect a bind to no binder)
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).declareComponentUnbindable(android.content.ComponentName(app, "com.v3d.equalcore.inpc.server.EQualOneService"))
    }

    @After
    fun speedTestDefault() {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(emptyMap())
    }

    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

    private fun MonCompteMain.consentSwitch(): SemanticsNode {
        val screen = supportFragmentManager.fragments.filterIsInstance<HelpSpeedTestFragment>().single()
        fun root(v: android.view.View): ViewRootForTest? = v as? ViewRootForTest
            ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { root(g.getChildAt(it)) } }
        return nodes(root(screen.requireView())!!.semanticsOwner.unmergedRootSemanticsNode)
            .single { SemanticsProperties.ToggleableState in it.config }
    }

    private fun MonCompteMain.tapConsent() {
        consentSwitch().config[SemanticsActions.OnClick].action!!.invoke()
        idleMain()
    }

    @Test
    fun theConsentSwitchMovesAsItIsTappedAndTheAgentStartsBackFromTheSettings() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val started = Robolectric.buildActivity(MonCompteMain::class.java, launch).setup()
        val main = started.get().also { idleMain() }
        main.open("/help/speedtest")
        assertEquals(ToggleableState.Off, main.consentSwitch().config[SemanticsProperties.ToggleableState])

        main.tapConsent()
        assertEquals(ToggleableState.On, main.consentSwitch().config[SemanticsProperties.ToggleableState])
        main.tapConsent()
        assertEquals(ToggleableState.Off, main.consentSwitch().config[SemanticsProperties.ToggleableState])
        main.tapConsent()

        // Consent given without the permissions: the agent waits. They are granted in the system
        // settings, which the screen's link opens over the app; the user comes back.
        shadowOf(app).clearStartedServices()
        started.pause().stop()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.READ_PHONE_STATE)
        started.restart().start().resume()
        shadowOf(Looper.getMainLooper()).idle()
        val startedServices = generateSequence { shadowOf(app).nextStartedService }.map { it.component?.className }.toList()
        // the agent's kernel service, or, with the agent already connected in this process (an earlier test's), its monitoring's
        assertTrue(startedServices.toString(), startedServices.any { it == "com.v3d.equalcore.internal.KernelService" ||
            it == "com.v3d.equalcore.external.bootstrap.foreground.EQForegroundService" })
    }
}
