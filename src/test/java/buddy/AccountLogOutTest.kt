package buddy

import android.os.Looper
import app.resources.SelfcareApplication
import app.telecom.Line as TelecomLine
import app.activation5.ActivationStatus
import app.activation5.LineType
import com.welvelia.android.redmoncompte.R
import login4.ComposeScreen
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
 * stays known but is no longer the active one.
 */
@RunWith(RobolectricTestRunner::class)
class AccountLogOutTest : SignInStubFixture() {

    @get:Rule val stores = FreshStores()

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
    }
}
