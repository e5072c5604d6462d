package app.help

import android.accounts.Account
import android.accounts.AccountManager
import android.os.Looper
import androidx.appcompat.widget.SwitchCompat
import app.resources.SelfcareApplication
import com.welvelia.android.redmoncompte.FreshStores
import com.welvelia.android.redmoncompte.MonCompteMain
import com.welvelia.android.redmoncompte.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import signin.SignInStubFixture

/**
 * The help screen's reset from the started program, a line signed in (through the sign-in
 * stand-in) and its account kept on the device: with the switch off, the line is signed out and
 * the app leaves `/help/reset` for the not-connected dashboard; with it on, the known line and the
 * device's account go.
 */
@RunWith(RobolectricTestRunner::class)
class ResetHelpTest : SignInStubFixture() {

    @get:Rule val stores = FreshStores()

    private fun reset(main: MonCompteMain, clean: Boolean) {
        main.navigateToView("/help/reset", null)
        val view = await { main.supportFragmentManager.fragments.filterIsInstance<ResetHelpFragment>().singleOrNull()?.view }
        view.findViewById<SwitchCompat>(R.id.help_reset_switch).isChecked = clean
        view.findViewById<android.view.View>(R.id.help_reset_button).performClick()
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
    fun theResetSignsTheLineOutAndWithTheSwitchTheLineAndItsAccountGo() {
        val main = startOnTheSignedInLinePage()
        val store = (main.application as SelfcareApplication).sessionRepository
        val type = main.getString(accounttypes.AccountTypes.primary.labelResId)
        val accounts = AccountManager.get(main)
        accounts.addAccountExplicitly(Account("0612345678", type), "s3cret", null)

        reset(main, clean = false)
        assertFalse(store.loadLines().single { it.login == "0612345678" }.isActive)
        assertEquals(1, accounts.getAccountsByType(type).size)

        reset(main, clean = true)
        assertTrue(store.loadLines().isEmpty())
        assertTrue(accounts.getAccountsByType(type).isEmpty())
    }
}
