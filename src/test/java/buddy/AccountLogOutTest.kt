package buddy

import app.resources.SelfcareApplication
import com.welvelia.android.redmoncompte.R
import login4.ComposeScreen
import login4.SelfcareLoginFragment
import login4.laidOut
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import com.welvelia.android.redmoncompte.FreshStores
import com.welvelia.android.redmoncompte.MonCompteMain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import routing.startMain
import signin.SignInStubFixture

/**
 * Log out from the started program: a line signed in (through the sign-in stand-in), its account
 * screen `/account` opened from the drawer (the settings icon beside its holder), and its
 * "disconnect" link pressed: the line stays known but is no longer the active one, its page gives
 * way to the not-connected dashboard, and its holder tapped in the drawer opens the login for it
 * (no key kept to switch to it), also after a restart.
 */
@RunWith(RobolectricTestRunner::class)
class AccountLogOutTest : SignInStubFixture() {

    @get:Rule val stores = FreshStores()

    // The sign-out resets every controller of the registry, the chat's too, built on the chat stand-in.
    @get:Rule val chat = bills.ChatStandIn()

    @Test
    fun theAccountScreensDisconnectLogsTheLineOut() {
        val main = startOnTheSignedInLinePage()
        val store = (main.application as SelfcareApplication).sessionRepository
        assertTrue(store.loadLines().single { it.login == "0612345678" }.isActive)

        val screen = main.openAccountScreen("M. Client 0612345678")
        screen.click(main.getString(R.string.disconnectLabel))

        screen.idle(2000)
        assertFalse(store.loadLines().single { it.login == "0612345678" }.isActive)
        // Its page gives way to the not-connected dashboard, as the other sign-outs leave it.
        assertEquals("/dashboard/pager/not_connected", main.fragmentRouter?.currentRoute)
        val tokens = stub.tokensIssuedTo("0612345678")
        main.tapTheHolderAndSeeTheLogin()

        // A restart: the main screen started again, its accounts read again from the store.
        main.finish()
        main.selfcareApp.controller.lineSelectionController.markLinesStale()
        main.selfcareApp.controller.accountSessionController.refreshSessions()
        startMain().tapTheHolderAndSeeTheLogin()
        assertEquals(tokens, stub.tokensIssuedTo("0612345678"))
    }

    /** Its holder tapped in the drawer: the login opens for it, at its password. */
    private fun MonCompteMain.tapTheHolderAndSeeTheLogin() {
        navigateToView("/_buddy", null)
        ComposeScreen { laidOut(findViewById(R.id.login_container)) }.click("M. Client 0612345678")
        val login = ComposeScreen { supportFragmentManager.fragments.filterIsInstance<SelfcareLoginFragment>().singleOrNull { it.isVisible }?.view }
        login.waitForText(getString(R.string.signin_namespace_bt_label))
        assertTrue(login.shownTexts().toString(), "0612345678" in login.shownTexts())
    }
}
