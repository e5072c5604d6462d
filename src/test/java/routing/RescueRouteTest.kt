package routing

import app.appmanager.AppManagerPrefs
import app.resources.ResourceIds
import app.resources.SelfcareApplication
import com.welvelia.android.redmoncompte.FreshStores
import com.welvelia.android.selfcare.webservice.OperatorStubFixture
import com.welvelia.android.selfcare.webservice.signInLine
import emergency.EmergencyFragment
import login4.ComposeScreen
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The rescue details (/rescue) of the signed-in account: read from the account's eligibility on
 * the operator stand-in, the screen leaves its loader for the rescue e-mail and mobile rows.
 */
@RunWith(RobolectricTestRunner::class)
class RescueRouteTest : OperatorStubFixture() {

    @get:Rule val stores = FreshStores()

    @Test
    fun rescueScreenShowsTheAccountsRescueContacts() {
        val app = RuntimeEnvironment.getApplication() as SelfcareApplication
        AppManagerPrefs.setHasBeenLaunched(app, false)
        stub.addToken("TGT-0612345678", "0612345678")
        signInLine(app, "0612345678")
        val main = startMain()
        main.open("/rescue")

        val screen = ComposeScreen { main.supportFragmentManager.fragments.filterIsInstance<EmergencyFragment>().single().view }
        screen.waitForText(app.getString(ResourceIds.emergencyEmailLabel))
        screen.waitForText(app.getString(ResourceIds.emergencyNumberLabel))
    }
}
