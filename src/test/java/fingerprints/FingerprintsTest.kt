package fingerprints

import app.resources.ResourceIds
import app.resources.SelfcareApplication
import com.welvelia.android.redmoncompte.FreshStores
import com.welvelia.android.selfcare.webservice.OperatorStubFixture
import com.welvelia.android.selfcare.webservice.signInLine
import login4.ComposeScreen
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import routing.open
import routing.startMain

/**
 * The devices the account signed in from (`/empreintes`, from the account's menu) against the
 * operator stand-in: both are listed, and the one forgotten from its row is gone once the list is
 * read again.
 */
@RunWith(RobolectricTestRunner::class)
class FingerprintsTest : OperatorStubFixture() {

    @get:Rule val stores = FreshStores()

    @Test
    fun aDeviceForgottenLeavesTheList() {
        val app = RuntimeEnvironment.getApplication() as SelfcareApplication
        stub.addToken("TGT-0612345678", "0612345678")
        stub.addDevice("0612345678", "D1", "Pixel 8", "Chrome", "120", "MOBILE", "France", "01/12/2026")
        stub.addDevice("0612345678", "D2", "Laptop", "Firefox", "121", "ORDINATEUR", "France", "10/12/2026")
        signInLine(app, "0612345678")
        val main = startMain()
        main.open("/empreintes")
        val screen = ComposeScreen { main.supportFragmentManager.fragments.filterIsInstance<FingerprintsFragment>().single().view }
        screen.waitForText("Pixel 8")
        screen.waitForText("Laptop")

        screen.click(app.getString(ResourceIds.g5)) // the last row's (Laptop's) forget link
        screen.waitUntil("the forgotten device is still listed") { screen.shownTexts().let { "Laptop" !in it && "Pixel 8" in it } }
    }
}
