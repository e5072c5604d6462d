package cockpit

import android.view.View
import android.view.ViewGroup
import accounts.ProductTypes
import app.cockpit2.CockpitRemoveFragment
import app.resources.SelfcareApplication
import app.resources.StringIds
import app.resources.ViewIds
import com.welvelia.android.redmoncompte.FreshStores
import com.welvelia.android.redmoncompte.R
import com.welvelia.android.theme.widget.ThemedDialog
import com.welvelia.android.selfcare.webservice.OperatorStubFixture
import com.welvelia.android.selfcare.webservice.await
import com.welvelia.android.selfcare.webservice.loadAccount
import com.welvelia.android.selfcare.webservice.signInLine
import com.welvelia.android.theme.widget.SFRTextView
import login4.withText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import routing.open
import routing.startMain

/**
 * The cockpit's removal screen ("/cockpit/remove"), opened through the started main screen's
 * router once the account's lines are read (the ups-light load, against the operator stand-in):
 * one row per line of the account, by its number; lines held without a proxy can't be removed.
 */
@RunWith(RobolectricTestRunner::class)
class CockpitRemoveTest : OperatorStubFixture() {

    @get:Rule val stores = FreshStores()

    @Test
    fun theAccountsLinesAreListedNoneRemovableWithoutAProxy() {
        val app = RuntimeEnvironment.getApplication() as SelfcareApplication
        stub.addFixedLine("0612345678", "0512345678", "Box Fibre")
        signInLine(app, "0612345678")
        stub.addToken("TGT-0612345678", "0612345678")
        val user = loadAccount(app)

        val main = startMain()
        main.open("/cockpit/remove")

        val screen = main.supportFragmentManager.fragments.filterIsInstance<CockpitRemoveFragment>().single()
        val list = screen.requireView().findViewById<ViewGroup>(ViewIds.removeList)
        val rows = (0 until list.childCount).map { list.getChildAt(it).findViewById<SFRTextView>(ViewIds.itemLabel) }
        // The match is by order: row i must show line i of the loaded account, formatted by
        // ProductTypes.formatPhoneNumber, and any missing or extra row fails.
        assertEquals(user.lignes.map { ProductTypes.formatPhoneNumber(it.number) }, rows.map { it.text.toString() })
        // On an empty list this passes by itself, so the equality above is what checks the row
        // count.
        assertTrue(rows.none { it.isEnabled })
    }

    @Test
    fun aManagedLineRemovedLeavesTheSynthesis() {
        val app = RuntimeEnvironment.getApplication() as SelfcareApplication
        stub.setHolder("0612345678", "M.", "Jean", "Martin", "P1")
        stub.setHolder("0698765432", "Mme", "Anne", "Durand", "P2")
        stub.addFixedLine("0698765432", "0512345678", "Box Fibre")
        stub.setManager("0512345678", "0612345678")
        signInLine(app, "0612345678")
        stub.addToken("TGT-0612345678", "0612345678")
        loadAccount(app)
        val main = startMain()
        main.open("/cockpit/remove")

        val screen = main.supportFragmentManager.fragments.filterIsInstance<CockpitRemoveFragment>().single()
        // The single call below fails if no row, or more than one row, is enabled.
        val list = screen.requireView().findViewById<ViewGroup>(ViewIds.removeList)
        (0 until list.childCount).map { list.getChildAt(it).findViewById<SFRTextView>(ViewIds.itemLabel) }
            .single { it.isEnabled }.performClick()
        // await keeps polling while the latest dialog is not a ThemedDialog or is not yet showing.
        val dialog = await { (ShadowDialog.getLatestDialog() as? ThemedDialog)?.takeIf { it.isShowing } }
        dialog.findViewById<View>(R.id.dialogPositiveButton).performClick()

        await { stub.managedNumbers("0612345678").takeIf { "0512345678" !in it } }
        // The removal is told in the app's snackbar.
        await { main.window.decorView.withText(app.getString(StringIds.cockpitRemoveSuccess)) }
    }
}
