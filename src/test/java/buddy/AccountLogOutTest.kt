package buddy

import android.os.Looper
import app.resources.SelfcareApplication
import app.telecom.Line as TelecomLine
import app.activation5.ActivationStatus
import app.activation5.LineType
import com.dalrera.android.services.authent.model.TokenResult
import com.dalrera.android.services.common.api.data.DataResult
import com.welvelia.android.redmoncompte.MonCompteMain
import com.welvelia.android.redmoncompte.R
import kotlinx.coroutines.runBlocking
import login4.ComposeScreen
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import com.welvelia.android.redmoncompte.FreshStores
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sdk.BaseWebService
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
        pointSignInAtTheStandIn()
        pointOperatorAtTheStandIn()
        val app = RuntimeEnvironment.getApplication()
        val main = Robolectric.buildActivity(MonCompteMain::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val token = runBlocking {
            (BaseWebService.instance.authenticationService.loginWithCredentials("0612345678", "s3cret", true, true) as DataResult.Success).result as TokenResult.Token
        }
        main.loginWithToken("0612345678", "RED", token.token)
        val controller = main.selfcareApp.controller.lineSelectionController
        // The sign-in's account load (ups light) ends, and opens the line's page (the main thread's
        // tasks run one at a time: a screen's endless progress animation never lets the looper idle).
        val end = System.currentTimeMillis() + 10_000
        while (main.fragmentRouter?.currentRoute?.startsWith("/dashboard/pager/login/0612345678") != true) {
            assertTrue("the account was not loaded", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).runOneTask()
            Thread.sleep(5)
        }
        val store = (main.application as SelfcareApplication).sessionRepository
        assertTrue(store.loadLines().single { it.login == "0612345678" }.isActive)

        // The line's state as the dashboard's page keeps and selects it once the line's data is read.
        val session = controller.getOrCreateState(null, TelecomLine("0612345678", lineType = LineType.MobileLine.MobileStandard, lineStatus = ActivationStatus.ACTIVE, gammeLigne = TelecomLine.LineRange.RED), store.loadLines().single { it.login == "0612345678" })
        controller.setCurrentState(session)
        main.navigateToView("/account", BuddyActionsFragment.buildArguments(session))
        shadowOf(Looper.getMainLooper()).idle()
        val screen = ComposeScreen { main.supportFragmentManager.fragments.filterIsInstance<BuddyActionsFragment>().single().view }
        screen.click(app.getString(R.string.disconnectLabel))

        screen.idle(2000)
        assertFalse(store.loadLines().single { it.login == "0612345678" }.isActive)
    }
}
