package pseudo

import app.resources.SelfcareApplication
import com.welvelia.android.redmoncompte.FreshStores
import com.welvelia.android.redmoncompte.R
import com.welvelia.android.selfcare.webservice.OperatorStubFixture
import com.welvelia.android.selfcare.webservice.loadAccount
import com.welvelia.android.selfcare.webservice.signInLine
import login4.ComposeScreen
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import routing.open
import routing.startMain

/**
 * The account's lines named from the account's menu (`/account/pseudos`) against the operator
 * stand-in: the name typed for the line is saved, the account read again names the line so, and
 * the screen closes.
 */
@RunWith(RobolectricTestRunner::class)
class AliasesTest : OperatorStubFixture() {

    @get:Rule val stores = FreshStores()

    @Test
    fun aNameTypedForALineIsSavedAndReadBackWithTheAccount() {
        val app = RuntimeEnvironment.getApplication() as SelfcareApplication
        stub.addToken("TGT-0612345678", "0612345678")
        // The session holds the account's sheet, as the dashboard's page leaves it.
        signInLine(app, "0612345678").settings = loadAccount(app)
        val main = startMain()
        main.open("/account/pseudos")
        val screen = ComposeScreen { main.supportFragmentManager.fragments.filterIsInstance<AliasCustomizationFragment>().singleOrNull()?.view }
        screen.type("Perso")
        screen.click(app.getString(R.string.pseudo_save))

        screen.waitUntil("the aliases screen stays") { main.supportFragmentManager.fragments.none { it is AliasCustomizationFragment } }
        assertEquals("Perso", app.controller.lineSelectionController.currentState?.callbacks?.pseudo)
    }
}
