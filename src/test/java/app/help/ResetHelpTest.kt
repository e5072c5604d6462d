package app.help

import android.accounts.Account
import android.accounts.AccountManager
import android.os.Looper
import android.view.View
import app.resources.SelfcareApplication
import com.dalrera.android.services.authent.model.TokenResult
import com.dalrera.android.services.common.api.data.DataResult
import com.welvelia.android.redmoncompte.FreshStores
import com.welvelia.android.redmoncompte.MonCompteMain
import com.welvelia.android.redmoncompte.R
import kotlinx.coroutines.runBlocking
import login4.ComposeScreen
import login4.laidOut
import login4.withText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sdk.BaseWebService
import signin.SignInStubFixture

/**
 * The help screen's reset from the started program, two lines signed in (through the sign-in
 * stand-in) and the first one's account kept on the device, tapped from the help home: with the
 * switch off, the lines are signed out and the not-connected dashboard invites to sign in, with no
 * line's page left; with it on, the known lines and the device's account go, and the drawer lists
 * no holder.
 */
@RunWith(RobolectricTestRunner::class)
class ResetHelpTest : SignInStubFixture() {

    @get:Rule val stores = FreshStores()

    // The sign-out resets every controller of the registry, the chat's too, built on the chat stand-in.
    @get:Rule val chat = bills.ChatStandIn()

    private fun reset(main: MonCompteMain, clean: Boolean) {
        main.navigateToView("/help/home", null)
        val entry = await { main.supportFragmentManager.fragments.filterIsInstance<HelpHomeFragment>().singleOrNull()?.view?.withText(main.getString(R.string.resetTitle)) }
        generateSequence<View>(entry) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        val view = await { main.supportFragmentManager.fragments.filterIsInstance<ResetHelpFragment>().singleOrNull()?.view }
        if (clean) view.findViewById<View>(R.id.help_reset_switch).performClick()
        view.findViewById<View>(R.id.help_reset_button).performClick()
        await { main.fragmentRouter?.currentRoute?.takeIf { it == "/dashboard/pager/not_connected" } }
    }

    /** What [what] gives once the main thread's tasks have run one at a time (10 s at most). */
    private fun <T> await(what: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            what()?.let { return it }
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).runOneTask()
            Thread.sleep(5)
        }
    }

    @Test
    fun theResetSignsTheLinesOutAndWithTheSwitchTheLinesAndTheAccountGo() {
        val main = startOnTheSignedInLinePage()
        val store = (main.application as SelfcareApplication).sessionRepository
        val type = main.getString(accounttypes.AccountTypes.primary.labelResId)
        val accounts = AccountManager.get(main)
        accounts.addAccountExplicitly(Account("0612345678", type), "s3cret", null)
        stub.addAccount("0698765432", "s3cond", "Grace", "Hopper")
        operator!!.addLine("0698765432", "Forfait 5 Go", 5_000)
        val token = runBlocking {
            (BaseWebService.instance.authenticationService.loginWithCredentials("0698765432", "s3cond", true, true) as DataResult.Success).result as TokenResult.Token
        }
        main.loginWithToken("0698765432", "RED", token.token)
        await { main.fragmentRouter?.currentRoute?.takeIf { it.startsWith("/dashboard/pager/login/0698765432") } }

        reset(main, clean = false)
        assertTrue(store.loadLines().none { it.isActive })
        assertEquals(1, accounts.getAccountsByType(type).size)
        val dashboard = ComposeScreen { laidOut(main.supportFragmentManager.fragments.filterIsInstance<dashboard4.DashboardFragment>().lastOrNull()?.view) }
        dashboard.waitForText(main.getString(R.string.s4_message))
        assertTrue(dashboard.shownTexts().toString(), dashboard.shownTexts().none { it.contains("Bonjour") || it.contains("06 98 76 54 32") })

        reset(main, clean = true)
        assertTrue(store.loadLines().isEmpty())
        assertTrue(accounts.getAccountsByType(type).isEmpty())
        main.navigateToView("/_buddy", null)
        val drawer = ComposeScreen { laidOut(main.findViewById(R.id.login_container)) }
        drawer.idle(500)
        assertTrue(drawer.shownTexts().toString(), drawer.shownTexts().none { it.startsWith("M. Client") })
    }
}
