package routing

import accounts.ProductTypes
import android.os.Looper
import android.view.View
import androidx.core.view.GravityCompat
import androidx.fragment.app.Fragment
import app.help.HelpHomeFragment
import buddy.BuddyActionsFragment
import buddy.openAccountScreen
import help.HelpAppsFragment
import app.resources.SelfcareApplication
import dashboard4.DashboardFragment
import login4.SelfcareLoginFragment
import login4.withText
import com.welvelia.android.redmoncompte.MonCompteMain
import com.welvelia.android.redmoncompte.R
import com.welvelia.android.redmoncompte.FreshStores
import com.welvelia.android.selfcare.views.cockpit.compose.CockpitFragment
import com.welvelia.android.selfcare.webservice.OperatorStubFixture
import com.welvelia.android.selfcare.webservice.loadAccount
import com.welvelia.android.selfcare.webservice.signInLine
import login4.ComposeScreen
import login4.laidOut
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The shell of the started main screen: its drawer (the accounts' list the program puts in it)
 * opens on the router's "/_buddy" and a link of it opens its screen, whose entries open theirs.
 */
@RunWith(RobolectricTestRunner::class)
class DrawerNavigationTest : OperatorStubFixture() {

    @get:Rule val stores = FreshStores()

    private val app get() = RuntimeEnvironment.getApplication() as SelfcareApplication

    private var started: ActivityController<MonCompteMain>? = null

    private fun start(): MonCompteMain {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
        started = Robolectric.buildActivity(MonCompteMain::class.java, launch).setup()
        return started!!.get().also { idle() }
    }

    /** The screen goes as Android ends it, its compositions with it (they would run on in the next test's frames). */
    @After
    fun finish() {
        started?.pause()?.stop()?.destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    /** The drawer slides frame by frame as the window is drawn (Robolectric draws nothing by itself): a second of frames. */
    private fun frames(main: MonCompteMain) = repeat(60) {
        main.drawer!!.computeScroll()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
    }

    private fun MonCompteMain.shown(): Fragment? = supportFragmentManager.findFragmentById(sixthView!!.id)

    @Test
    fun theDrawerOpensAndItsLinkOpensItsScreen() {
        val main = start()
        main.navigateToView("/_buddy", null); frames(main)
        assertTrue(main.drawer!!.isDrawerOpen(GravityCompat.START))

        val drawer = ComposeScreen { main.findViewById(R.id.login_container) }
        drawer.click(main.getString(R.string.service_card_more_difficulties_message)); idle()
        assertTrue(main.shown() is HelpHomeFragment)
        // An entry of the help home opens the route it names.
        val entry = main.shown()!!.requireView().withText(main.getString(R.string.appsTitle))!!
        generateSequence<View>(entry) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick(); idle()
        assertTrue(main.shown() is HelpAppsFragment)
    }

    /**
     * The entries that open a screen in the content (an account's settings, the app's settings)
     * close the drawer as they do: one back then leaves that screen for the line's page.
     */
    @Test
    fun theDrawersEntriesCloseItOverTheirScreens() {
        app.sessionRepository.setUserKey(signInLine(app, "0612345678").account, "TGT-0612345678")
        stub.addToken("TGT-0612345678", "0612345678")
        loadAccount(app)
        val main = start()
        val drawer = ComposeScreen { laidOut(main.findViewById(R.id.login_container)) }
        val entries = listOf<Pair<() -> Any, Class<*>>>(
            { main.openAccountScreen("M. Client 0612345678") } to BuddyActionsFragment::class.java,
            { drawer.click(main.getString(R.string.service_card_more_difficulties_message)) } to HelpHomeFragment::class.java,
        )
        for ((tap, screen) in entries) {
            main.navigateToView("/_buddy", null); frames(main)
            drawer.waitForText("06 12 34 56 78")
            tap(); idle(); frames(main)
            assertFalse("the drawer stays open over ${screen.simpleName}", main.drawer!!.isDrawerOpen(GravityCompat.START))
            assertTrue(screen.isInstance(main.shown()))
            main.onBackPressedDispatcher.onBackPressed(); idle()
            assertTrue(main.shown() is DashboardFragment)
        }
    }

    /** The selected account, admin of its line, has "Manage lines": it closes the drawer over the cockpit of that line. */
    @Test
    fun theDrawersManageLinesOpensTheCockpitWithTheAccountsLine() {
        app.sessionRepository.setUserKey(signInLine(app, "0612345678").account, "TGT-0612345678")
        stub.addToken("TGT-0612345678", "0612345678")
        loadAccount(app)
        val main = start()
        main.navigateToView("/_buddy", null); frames(main)
        ComposeScreen { laidOut(main.findViewById(R.id.login_container)) }.click(main.getString(R.string.buddy_manage_lines)); idle(); frames(main)
        assertFalse(main.drawer!!.isDrawerOpen(GravityCompat.START))
        ComposeScreen { laidOut(main.supportFragmentManager.fragments.filterIsInstance<CockpitFragment>().single().view) }
            .waitForText(ProductTypes.normalizePhone("0612345678"))
    }

    /** "Add an account" opens the login over the not-connected dashboard, where back returns. */
    @Test
    fun theDrawersAddAccountOpensTheLoginOverTheDashboard() {
        val main = start()
        main.navigateToView("/_buddy", null); frames(main)

        ComposeScreen { main.findViewById(R.id.login_container) }.click(main.getString(R.string.account_call_modal_content)); idle()
        assertTrue(main.shown() is SelfcareLoginFragment)
        main.onBackPressedDispatcher.onBackPressed(); idle()
        assertTrue(main.shown() is DashboardFragment)
    }
}
