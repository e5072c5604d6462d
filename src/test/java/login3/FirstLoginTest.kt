package login3

import com.welvelia.android.redmoncompte.FreshStores
import android.os.Looper
import app.endpoints2.UrlResolver
import com.welvelia.android.redmoncompte.MonCompteMain
import com.welvelia.android.redmoncompte.R
import login4.ComposeScreen
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import setup.ServicesSetup
import signin.SignInStubFixture
import vinci.finalization.VinciFinalizationFragment

/**
 * First login `/account/finalization` from the started program: the login is checked on the
 * account service (the sign-in stand-in); an empty or unknown one shows the app's error, a known one goes
 * on to the account's finalization.
 */
@RunWith(RobolectricTestRunner::class)
class FirstLoginTest : SignInStubFixture() {

    @get:Rule val stores = FreshStores()


    private val local = ServicesSetup.current

    @Before
    fun pointAtTheStandIn() {
        ServicesSetup.current = local.copy(token = stub.baseUrl())
        // The finalization screen that follows reads the operator's services: here, the stand-in's
        // address too (they answer nothing this test reads).
        System.setProperty(UrlResolver.LOCAL_BASE_URL, stub.baseUrl())
    }

    @After
    fun restore() {
        ServicesSetup.current = local
        System.clearProperty(UrlResolver.LOCAL_BASE_URL)
    }

    @Test
    fun aKnownLoginGoesOnToTheFinalization() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(MonCompteMain::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        activity.navigateToView("/account/finalization", null)
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<FirstLoginFragment>().single()
        val screen = ComposeScreen { fragment.view }

        screen.click(app.getString(R.string.R3))
        screen.waitForText(app.getString(R.string.loginEmptyError))

        screen.type("0699999999")
        screen.click(app.getString(R.string.R3))
        screen.waitForText(app.getString(R.string.loginInvalidError))

        screen.type("0612345678")
        screen.click(app.getString(R.string.R3))
        screen.waitUntil("the finalization is not shown") {
            activity.supportFragmentManager.fragments.any { it is VinciFinalizationFragment && it.isAdded }
        }
    }
}
