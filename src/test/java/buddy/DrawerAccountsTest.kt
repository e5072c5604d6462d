package buddy

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import com.dalrera.android.services.authent.model.TokenResult
import com.dalrera.android.services.common.api.data.DataResult
import com.welvelia.android.redmoncompte.FreshStores
import com.welvelia.android.redmoncompte.MonCompteMain
import com.welvelia.android.redmoncompte.R
import kotlinx.coroutines.runBlocking
import login4.ComposeScreen
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sdk.BaseWebService
import signin.SignInStubFixture

/**
 * The accounts' list of the started program: a line signed in (through the sign-in stand-in) and
 * its account loaded, the drawer's accounts list ("/_buddy") shows that account.
 */
@RunWith(RobolectricTestRunner::class)
class DrawerAccountsTest : SignInStubFixture() {

    @get:Rule val stores = FreshStores()

    /** Lays the Compose roots out, as a frame's draw would: Robolectric draws none, and a lazy list composes its rows there. */
    private fun laidOut(v: View?): View? = v?.also {
        when (it) {
            is ViewRootForTest -> it.measureAndLayoutForTest()
            is ViewGroup -> (0 until it.childCount).forEach { i -> laidOut(it.getChildAt(i)) }
        }
    }

    @Test
    fun theDrawerListsTheSignedInAccount() {
        pointSignInAtTheStandIn()
        pointOperatorAtTheStandIn()
        val app = RuntimeEnvironment.getApplication()
        val main = Robolectric.buildActivity(MonCompteMain::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val token = runBlocking {
            (BaseWebService.instance.authenticationService.loginWithCredentials("0612345678", "s3cret", true, true) as DataResult.Success).result as TokenResult.Token
        }
        main.loginWithToken("0612345678", "RED", token.token)
        // The sign-in's account load (ups light) ends, and opens the line's page (a screen's endless
        // progress animation never lets the looper idle: its tasks run one at a time).
        val end = System.currentTimeMillis() + 10_000
        while (main.fragmentRouter?.currentRoute?.startsWith("/dashboard/pager/login/0612345678") != true) {
            assertTrue("the account was not loaded", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).runOneTask()
            Thread.sleep(5)
        }

        main.navigateToView("/_buddy", null)
        val drawer = ComposeScreen { laidOut(main.findViewById(R.id.login_container)) }
        while (drawer.shownTexts().none { it.contains("06 12 34 56 78") }) {
            assertTrue("the account is not listed: ${drawer.shownTexts()}", System.currentTimeMillis() < end + 10_000)
            shadowOf(Looper.getMainLooper()).runOneTask()
            Thread.sleep(5)
        }
    }
}
