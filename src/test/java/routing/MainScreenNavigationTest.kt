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
import com.welvelia.android.redmoncompte.SettledUi

/** Navigation through the started main screen: its router shows a route's screen in the content view. */
@RunWith(RobolectricTestRunner::class)
class MainScreenNavigationTest {

    @get:Rule val ui = SettledUi()

    @get:Rule val stores = FreshStores()

    private fun start(): MonCompteMain = startMain()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun MonCompteMain.shown(): Fragment? = supportFragmentManager.findFragmentById(sixthView!!.id)

    @Test
    fun routeOpensItsScreenAndBackReturnsToThePreviousOne() {
        val main = start()
        main.navigateToView("/help/about", null); idle()
        assertTrue(main.shown() is AboutFragment)
        main.navigateToView("/help/licensing", null); idle()
        assertTrue(main.shown() is LicensingFragment)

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
        val arrow = (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.singleOrNull { it.contentDescription == toolbar.navigationContentDescription }
        assertTrue("the toolbar shows no back arrow", arrow?.isShown == true)

        arrow!!.performClick(); idle()
        assertTrue(main.shown() is AboutFragment)
    }

    @Test
    fun linksOpenTheirScreensAtTheStartAndInTheRunningApp() {
        val app = RuntimeEnvironment.getApplication()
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
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://links.example/intercept?s=%2Fhelp%2Flicensing"))); idle()
        assertTrue(main.shown() is LicensingFragment)
    }

    @Test
    fun aLinkToALinesTabOpenedSignedOutOpensTheLogin() {
        val app = RuntimeEnvironment.getApplication()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://links.example/intercept/conso")).setPackage(app.packageName)
        val main = Robolectric.buildActivity(MonCompteMain::class.java, link).setup().get()
        idle()
        // The conso tab needs a line's type: the link waits for the sign-in, and the login opens.
        assertTrue(main.shown() is SelfcareLoginFragment)
    }

    @Test
    fun unknownRouteKeepsTheShownScreen() {
        val main = start()
        main.navigateToView("/help/about", null); idle()
        val entries = main.supportFragmentManager.backStackEntryCount
        main.navigateToView("/nowhere", null); idle()
        assertTrue(main.shown() is AboutFragment)
        assertEquals(entries, main.supportFragmentManager.backStackEntryCount)
    }
}
