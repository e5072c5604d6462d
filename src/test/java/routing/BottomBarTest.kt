package routing

import app.appmanager.AppManagerPrefs
import app.resources.SelfcareApplication
import com.welvelia.android.redmoncompte.FreshStores
import com.welvelia.android.redmoncompte.R
import com.welvelia.android.selfcare.webservice.OperatorStubFixture
import com.welvelia.android.selfcare.webservice.signInLine
import login4.ComposeScreen
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The bottom bar of the started main screen, a line signed in: its consumption entry opens the consumption screen. */
@RunWith(RobolectricTestRunner::class)
class BottomBarTest : OperatorStubFixture() {

    @get:Rule val stores = FreshStores()

    @Test
    fun theBarsConsumptionEntryOpensItsScreen() {
        val app = RuntimeEnvironment.getApplication() as SelfcareApplication
        // Set before startMain, like the signed-in line, so the started screen finds both already
        // in place.
        AppManagerPrefs.setHasBeenLaunched(app, false)
        signInLine(app, "0612345678")
        val main = startMain()

        ComposeScreen { main.composeView }.click(app.getString(R.string.consoLabel))
        idleMain()
        assertEquals("/tab/conso_factures/conso", main.fragmentRouter!!.currentRoute)
    }
}
