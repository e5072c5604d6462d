package com.welvelia.android.redmoncompte

import org.robolectric.RuntimeEnvironment
import app.ui2.DefaultStyleConfig
import app.appmanager.AppManagerPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.junit.Rule
import app.resources.ResourceIds
import app.selfcare.prefs.BiometryHelper
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import login4.ComposeScreen
import login4.laidOut
import routing.startMain
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.RecyclerView
import app.help.HelpDarkModeFragment
import app.help.HelpHomeFragment
import app.resources.SelfcareApplication
import login4.withText
import routing.open
import signin.SignInStubFixture
import android.content.Intent
import android.net.Uri
import com.dalrera.android.services.authent.model.TokenResult
import com.dalrera.android.services.common.api.data.DataResult
import kotlinx.coroutines.runBlocking
import routing.idleMain
import sdk.BaseWebService

/**
 * The start as Android does it: the Application that the manifest names, then its launcher
 * activity, which shows the start-up screen over its content until its start-up work is done.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest : SignInStubFixture() {

    @get:Rule val stores = FreshStores()

    @get:Rule val chat = bills.ChatStandIn()

    @Test
    fun launcherShowsTheStartupScreenThenTheMainScreen() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is MonCompteApplication)

        // Not the first start after an update (which opens the tutorial, whose CDN content nothing
        // builds yet): the app's settings store is process-wide and keeps what earlier tests wrote.
        AppManagerPrefs.setHasBeenLaunched(app, false)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val controller = Robolectric.buildActivity(MonCompteMain::class.java, launch)
        // The start-up screen as it comes up (its start-up work may end while the activity starts).
        var startup: DefaultStyleConfig? = null
        var firstScreen = ""
        var container = 0
        controller.get().supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: android.view.View, savedInstanceState: android.os.Bundle?) {
                if (f is DefaultStyleConfig && startup == null) { startup = f; container = f.id; firstScreen = describe(v) }
            }
        }, false)
        val activity = controller.setup().get()
        assertEquals(android.R.id.content, container)
        // What the first screen shows, for the README's start command.
        println("first screen: ${startup!!.javaClass.simpleName} in ${activity.javaClass.simpleName}: $firstScreen")

        // Its start-up work done (at least a second later), it gives way to the main screen.
        val deadline = System.currentTimeMillis() + 10_000
        while (startup!!.isAdded && System.currentTimeMillis() < deadline) {
            shadowOf(android.os.Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertFalse(startup!!.isAdded)
        assertTrue(activity.supportFragmentManager.fragments.none { it is DefaultStyleConfig })
    }

    /** Recreated (a rotation) while its start-up screen shows: it keeps one start-up screen, which gives way to the main screen. */
    @Test
    fun recreatedDuringTheStartTheStartupScreenStillGivesWay() {
        val app = RuntimeEnvironment.getApplication()
        AppManagerPrefs.setHasBeenLaunched(app, false)
        // A first start loads the app's classes, so the next one is set up well within its start-up screen's second.
        startMain().finish()
        val controller = Robolectric.buildActivity(MonCompteMain::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        assertTrue(controller.get().supportFragmentManager.fragments.any { it is DefaultStyleConfig })
        val activity = controller.recreate().get()
        assertEquals(1, activity.supportFragmentManager.fragments.count { it is DefaultStyleConfig })
        val deadline = System.currentTimeMillis() + 10_000
        while (activity.supportFragmentManager.fragments.any { it is DefaultStyleConfig } && System.currentTimeMillis() < deadline) {
            shadowOf(android.os.Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(activity.supportFragmentManager.fragments.none { it is DefaultStyleConfig })
    }

    /** Biometry on and an authenticator ready: once the start-up screen gives way, the app asks the system's biometric prompt. */
    @Test
    fun withBiometryOnTheStartAsksTheBiometricPrompt() {
        val app = RuntimeEnvironment.getApplication()
        AppManagerPrefs.setHasBeenLaunched(app, false)
        BiometryHelper.setBiometryEnabled(app, true)
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(android.hardware.biometrics.BiometricManager::class.java)).setCanAuthenticate(true)
        try {
            Robolectric.buildActivity(MonCompteMain::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
            val deadline = System.currentTimeMillis() + 10_000
            while (ShadowBiometricPrompt.getCurrentPrompt() == null && System.currentTimeMillis() < deadline) {
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
                Thread.sleep(20)
            }
            val description = app.getString(ResourceIds.biometricPromptDescription, app.getString(ResourceIds.biometricPromptDescriptionArgument))
            assertEquals(description, ShadowBiometricPrompt.getCurrentPrompt()!!.description)
        } finally {
            BiometryHelper.setBiometryEnabled(app, false)
        }
    }

    /** The dashboard the started main screen shows last, read through its Compose content. */
    private fun dashboardOf(main: MonCompteMain) =
        ComposeScreen { laidOut(main.supportFragmentManager.fragments.filterIsInstance<dashboard4.DashboardFragment>().lastOrNull()?.view) }

    /** No account stored: once the start is ready, the not-connected dashboard invites to sign in. */
    @Test
    fun withNoAccountTheStartOpensTheNotConnectedDashboard() {
        val main = startMain()
        dashboardOf(main).waitForText(main.getString(R.string.s4_message))
    }

    /**
     * A line signed in (through the sign-in stand-in), the app started again from the launcher: the
     * line is signed in again with the key it kept, no new token, and its page shows its holder's
     * greeting and its number.
     */
    @Test
    fun withAStoredLineTheStartOpensItsPage() {
        startOnTheSignedInLinePage()
        val main = startMain()
        val page = dashboardOf(main)
        page.waitForText("06 12 34 56 78")
        val greetings = listOf(R.string.dashboard_greeting_day, R.string.dashboard_greeting_evening).map { main.getString(it) + "Client" }
        page.waitUntil("no greeting") { page.shownTexts().any { it in greetings } }
        assertEquals(1, stub.tokensIssuedTo("0612345678"))
    }

    /**
     * A line signed in, the dark mode chosen on the help home and applied, then the light one: each
     * time the main screen, recreated once in its new theme, keeps the dark-mode screen in front and
     * its history, and its start-up screen goes; back shows the help home, then the line's page.
     */
    @Test
    fun theMainScreenRecreatedByTheDarkModeKeepsItsScreens() {
        val app = RuntimeEnvironment.getApplication() as SelfcareApplication
        val startupGone = { app.currentActivity?.supportFragmentManager?.fragments?.none { it is DefaultStyleConfig } == true }
        // The help home is reached once the start-up screen has gone, as a user reaches it.
        var main: app.resources.MainActivity = startOnTheSignedInLinePage().also { started ->
            ComposeScreen { started.window.decorView }.waitUntil("the start-up screen stays at the start", startupGone)
            started.open("/help/home")
        }
        val settings = main.supportFragmentManager.fragments.filterIsInstance<HelpHomeFragment>().single().requireView().findViewById<RecyclerView>(R.id.helpTopList)
        generateSequence<android.view.View>(settings.withText(main.getString(R.string.darkModeTitle))) { it.parent as? android.view.View }.first { it.hasOnClickListeners() }.performClick()
        idleMain()
        val history = main.supportFragmentManager.backStackEntryCount
        val shown = { app.currentActivity?.run { supportFragmentManager.findFragmentById(sixthView!!.id) } }
        try {
            for ((mode, night) in listOf(R.string.darkModeDark to Configuration.UI_MODE_NIGHT_YES, R.string.darkModeLight to Configuration.UI_MODE_NIGHT_NO)) {
                val screen = ComposeScreen { (shown() as? HelpDarkModeFragment)?.view }
                screen.click(main.getString(mode))
                // Applied, the night mode recreates the main screen once.
                screen.click(main.getString(R.string.applyButtonLabel))
                screen.waitUntil("the start-up screen stays", startupGone)
                assertNotSame(main, app.currentActivity)
                main = app.currentActivity!!
                assertEquals(night, main.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
                assertEquals("/help/dark_mode", main.fragmentRouter?.currentRoute)
                assertTrue(shown() is HelpDarkModeFragment)
                assertEquals(history, main.supportFragmentManager.backStackEntryCount)
            }
            main.onBackPressed()
            idleMain()
            assertTrue(shown() is HelpHomeFragment)
            main.onBackPressed()
            idleMain()
            assertTrue(shown() is dashboard4.DashboardFragment)
        } finally {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
            idleMain()
        }
    }

    /**
     * A line signed in before (the store keeps it signed in with its key, as the sign-in leaves it),
     * the app started from a link to the bills: the line is signed in again with its key (no new
     * token), the bills screen opens on its bills tab once the line is loaded, and back shows the
     * line's page.
     */
    @Test
    fun withAStoredLineALinkToTheBillsOpensThemOnceTheLineIsSignedIn() {
        pointSignInAtTheStandIn()
        pointOperatorAtTheStandIn()
        operator!!.addBill("0612345678", "F2026-12", java.time.LocalDate.of(2026, 12, 3), "ABO", 2_549)
        val app = RuntimeEnvironment.getApplication() as SelfcareApplication
        startMain().finish()
        val token = runBlocking {
            (BaseWebService.instance.authenticationService.loginWithCredentials("0612345678", "s3cret", true, true) as DataResult.Success).result as TokenResult.Token
        }
        app.sessionRepository.run { createLine("0612345678").also { saveSelection(it, true); setUserKey(it, token.token) } }

        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://links.example/intercept/factures")).setPackage(app.packageName)
        val main = Robolectric.buildActivity(MonCompteMain::class.java, link).setup().get()
        val shown = { main.supportFragmentManager.findFragmentById(main.sixthView!!.id) }
        ComposeScreen { shown()?.view }.waitUntil("the bills did not open") { shown() is app.container.ContainerFragment }
        assertEquals(views.conso_factures.ConsoFacturesTab.FacturesTab, (shown() as app.container.ContainerFragment).getViewModel().currentScreen)
        assertEquals("0612345678", app.controller.lineSelectionController.activeLine?.login)
        assertEquals(1, stub.tokensIssuedTo("0612345678"))
        ComposeScreen { laidOut(shown()?.view) }.waitForText("25,49 €")
        main.onBackPressed()
        idleMain()
        assertTrue(shown() is dashboard4.DashboardFragment)
    }

    private fun describe(view: android.view.View): String = when (view) {
        is android.view.ViewGroup -> view.javaClass.simpleName +
            (0 until view.childCount).joinToString(", ", "[", "]") { describe(view.getChildAt(it)) }
        is android.widget.TextView -> "${view.javaClass.simpleName}(\"${view.text}\")"
        else -> view.javaClass.simpleName + if (view.visibility == android.view.View.VISIBLE) "" else "(hidden)"
    }
}
