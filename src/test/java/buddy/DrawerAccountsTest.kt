package buddy

import android.os.Looper
import com.welvelia.android.redmoncompte.FreshStores
import com.welvelia.android.redmoncompte.R
import login4.ComposeScreen
import login4.laidOut
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import signin.SignInStubFixture

/**
 * The accounts' list of the started program: a line signed in (through the sign-in stand-in) and
 * its account loaded, the drawer's accounts list ("/_buddy") shows that account, titled by its
 * holder's full name (the operator stand-in's default holder).
 */
@RunWith(RobolectricTestRunner::class)
class DrawerAccountsTest : SignInStubFixture() {

    @get:Rule val stores = FreshStores()

    @Test
    fun theDrawerListsTheSignedInAccount() {
        val main = startOnTheSignedInLinePage()

        main.navigateToView("/_buddy", null)
        val end = System.currentTimeMillis() + 10_000
        val drawer = ComposeScreen { laidOut(main.findViewById(R.id.login_container)) }
        while (drawer.shownTexts().none { it.contains("06 12 34 56 78") }) {
            assertTrue("the account is not listed: ${drawer.shownTexts()}", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).runOneTask()
            Thread.sleep(5)
        }
        assertTrue("no holder's name: ${drawer.shownTexts()}", "M. Client 0612345678" in drawer.shownTexts())
    }
}
