package buddy

import android.os.Looper
import app.resources.SelfcareApplication
import app.telecom.Line as TelecomLine
import app.activation5.ActivationStatus
import app.activation5.LineType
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
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import signin.SignInStubFixture

/**
 * Log out from the started program: a line signed in (through the sign-in stand-in), its account
 * screen `/account` opened as the drawer opens it, and its "disconnect" link pressed: the line
 * stays known but is no longer the active one, its page gives way to the not-connected dashboard,
 * and its holder tapped in the drawer opens the login for it (no key kept to switch to it).
 */
@RunWith(RobolectricTestRunner::class)
class AccountLogOutTest : SignInStubFixture() {

    @get:Rule val stores = FreshStores()

    // The sign-out resets every controller of the registry, the chat's too, built on the chat stand-in.
    @get:Rule val chat = bills.ChatStandIn()

    @Test
    fun theAccountScreensDisconnectLogsTheLineOut() {
        val main = startOnTheSignedInLinePage()
        val controller = main.selfcareApp.controller.lineSelectionController
        val store = (main.application as SelfcareApplication).sessionRepository
        assertTrue(store.loadLines().single { it.login == "0612345678" }.isActive)

        // The line's state as the dashboard's page keeps and selects it once the line's data is read.
        val session = controller.getOrCreateState(null, TelecomLine("0612345678", lineType = LineType.MobileLine.MobileStandard, lineStatus = ActivationStatus.ACTIVE, gammeLigne = TelecomLine.LineRange.RED), store.loadLines().single { it.login == "0612345678" })
        controller.setCurrentState(session)
        main.navigateToView("/account", BuddyActionsFragment.buildArguments(session))
        shadowOf(Looper.getMainLooper()).idle()
        val screen = ComposeScreen { main.supportFragmentManager.fragments.filterIsInstance<BuddyActionsFragment>().single().view }
        screen.click(main.getString(R.string.disconnectLabel))

        screen.idle(2000)
        assertFalse(store.loadLines().single { it.login == "0612345678" }.isActive)
        // Its page gives way to the not-connected dashboard, as the other sign-outs leave it.
        assertEquals("/dashboard/pager/not_connected", main.fragmentRouter?.currentRoute)

        // Its holder tapped in the drawer: the login opens for it, at its password, with no new token.
        val tokens = stub.tokensIssuedTo("0612345678")
        main.navigateToView("/_buddy", null)
        ComposeScreen { laidOut(main.findViewById(R.id.login_container)) }.click("M. Client 0612345678")
        val login = ComposeScreen { main.supportFragmentManager.fragments.filterIsInstance<SelfcareLoginFragment>().singleOrNull { it.isVisible }?.view }
        login.waitForText(main.getString(R.string.signin_namespace_bt_label))
        assertTrue(login.shownTexts().toString(), "0612345678" in login.shownTexts())
        assertEquals(tokens, stub.tokensIssuedTo("0612345678"))
    }
}
