/*
 * Starts MonCompteMain, usually through startMain and once from a view intent. Each test then
 * drives it with navigateToView, back presses, new intents or taps, and checks which fragment sits
 * in the container that shown() reads. Fragment changes land on the main looper, so every action
 * is followed by idle() before anything is asserted. The account-switch test is the exception: its
 * work ends at no fixed point, so it steps the looper one task at a time until a deadline passes.
 */
package routing

import com.welvelia.android.redmoncompte.FreshStores
import org.junit.Rule
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import app.resources.ViewIds
import app.help.AboutFragment
import app.help.LicensingFragment
import login4.SelfcareLoginFragment
import com.welvelia.android.redmoncompte.MonCompteMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import buddy.addAccount
import buddy.awaitRoute
import com.welvelia.android.redmoncompte.R
import dashboard4.DashboardFragment
import login4.ComposeScreen
import login4.laidOut
import signin.SignInStubFixture

/** Navigation through the started main screen: its router shows a route's screen in the content view. */
@RunWith(RobolectricTestRunner::class)
class MainScreenNavigationTest : SignInStubFixture() {

    @get:Rule val stores = FreshStores()

    private fun start(): MonCompteMain = startMain()

    /**
     * Runs only the main-looper tasks already due; it does not move the clock forward.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The fragment in the container whose id is sixthView's; the !! fails the test if that view is
     * absent.
     */
    private fun MonCompteMain.shown(): Fragment? = supportFragmentManager.findFragmentById(sixthView!!.id)

    @Test
    fun routeOpensItsScreenAndBackReturnsToThePreviousOne() {
        val main = start()
        main.navigateToView("/help/about", null); idle()
        assertTrue(main.shown() is AboutFragment)
        main.navigateToView("/help/licensing", null); idle()
        assertTrue(main.shown() is LicensingFragment)

        // The back press pops the licensing entry, so both the shown fragment and the router's
        // current route return to the earlier screen.
        main.onBackPressedDispatcher.onBackPressed(); idle()
        assertTrue(main.shown() is AboutFragment)
        assertEquals("/help/about", main.fragmentRouter!!.currentRoute)
    }

    @Test
    fun theModalScreensBackArrowReturnsToThePreviousOne() {
        val main = start()
        main.navigateToView("/help/about", null); idle()
        main.navigateToView("/help/licensing", null); idle()
        val toolbar = main.shown()!!.requireView().findViewById<Toolbar>(ViewIds.modal_toolbar)
        // Picks the toolbar child whose content description matches the navigation one;
        // singleOrNull gives null for no match or several, and the next assertion reports that.
        val arrow = (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.singleOrNull { it.contentDescription == toolbar.navigationContentDescription }
        assertTrue("the toolbar shows no back arrow", arrow?.isShown == true)

        arrow!!.performClick(); idle()
        assertTrue(main.shown() is AboutFragment)
    }

    @Test
    fun linksOpenTheirScreensAtTheStartAndInTheRunningApp() {
        val app = RuntimeEnvironment.getApplication()
        // This link is in the starting intent, so it is routed during setup rather than through
        // newIntent.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("brandapp://alert/help/about")).setPackage(app.packageName)
        val controller = Robolectric.buildActivity(MonCompteMain::class.java, link).setup()
        idle()
        val main = controller.get()
        assertTrue(main.shown() is AboutFragment)

        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("brandapp://alert/help/licensing"))); idle()
        assertTrue(main.shown() is LicensingFragment)
        // A web link the app intercepts (the manifest's https filter) opens the page its wrapper holds.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://links.example/intercept/help/about"))); idle()
        assertTrue(main.shown() is AboutFragment)
        // Here the route arrives percent-encoded in the s query parameter instead of the path, and
        // it still opens the licensing screen.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://links.example/intercept?s=%2Fhelp%2Flicensing"))); idle()
        assertTrue(main.shown() is LicensingFragment)
    }

    @Test
    fun aLinkToALinesTabOpenedSignedOutOpensTheLogin() {
        val app = RuntimeEnvironment.getApplication()
        // No line is signed in beforehand, so this link finds the app signed out.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://links.example/intercept/conso")).setPackage(app.packageName)
        val main = Robolectric.buildActivity(MonCompteMain::class.java, link).setup().get()
        idle()
        // The conso tab needs a line's type: the link waits for the sign-in, and the login opens.
        assertTrue(main.shown() is SelfcareLoginFragment)
    }

    /**
     * Two accounts signed in through the drawer, the second shown: its consumption tab, then the
     * message box (the toolbar's action), then the first account tapped in the drawer. The router's
     * route is the first's page, and the page shown is the one opened for that route.
     */
    @Test
    fun aSwitchFromTheMessageBoxOverATabReportsTheShownPage() {
        pointSignInAtTheStandIn()
        pointOperatorAtTheStandIn()
        stub.addAccount("0698765432", "s3cond", "Grace", "Hopper")
        operator!!.addLine("0698765432", "Forfait 5 Go", 5_000)
        val main = start()
        main.addAccount("0612345678", "s3cret", false)
        main.addAccount("0698765432", "s3cond", true)

        ComposeScreen { main.composeView }.click(main.getString(R.string.consoLabel))
        main.awaitRoute("/tab/conso_factures/conso")
        // takeIf with !! fails the test when the message-box item is hidden; its action view is
        // clicked as a tap would.
        main.findMenuItem(app.Ids.menuMessagerie)!!.takeIf { it.isVisible }!!.actionView!!.performClick()
        main.awaitRoute("/messagerie")
        main.navigateToView("/_buddy", null)
        val drawer = ComposeScreen { laidOut(main.findViewById(R.id.login_container)) }
        drawer.waitForText("M. Client 0612345678")
        drawer.click("M. Client 0612345678")

        val route = "/dashboard/pager/login/0612345678"
        // A ten-second wall-clock deadline, because the switch finishes through work that idle()
        // alone does not wait for.
        val end = System.currentTimeMillis() + 10_000
        // Runs one main-looper task at a time and sleeps 5 ms between them, so work on other
        // threads can post back. A shown key that begins with the route ends the wait, and the
        // assertion reports the last key once the deadline passes.
        while ((main.shown() as? DashboardFragment)?.navigationKey?.startsWith(route) != true) {
            assertTrue("the first's page is not shown: ${(main.shown() as? DashboardFragment)?.navigationKey}", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).runOneTask()
            Thread.sleep(5)
        }
        // The router must report the shown page's full key, not only the prefix waited for.
        assertEquals((main.shown() as DashboardFragment).navigationKey, main.fragmentRouter!!.currentRoute)
    }

    @Test
    fun unknownRouteKeepsTheShownScreen() {
        val main = start()
        main.navigateToView("/help/about", null); idle()
        // The back-stack size before the unknown route, to show that the route adds no entry.
        val entries = main.supportFragmentManager.backStackEntryCount
        main.navigateToView("/nowhere", null); idle()
        assertTrue(main.shown() is AboutFragment)
        assertEquals(entries, main.supportFragmentManager.backStackEntryCount)
    }
}
