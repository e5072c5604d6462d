package bills

import android.graphics.Bitmap
import android.graphics.Canvas
import app.resources.R
import app.resources.ResourceIds
import app.resources.SelfcareApplication
import com.welvelia.android.selfcare.webservice.OperatorStubFixture
import com.welvelia.android.selfcare.webservice.signInLine
import com.welvelia.android.redmoncompte.FreshStores
import login4.ComposeScreen
import login4.laidOut
import login4.windows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import routing.open
import routing.startMain
import java.time.LocalDate

/**
 * The consumption screen's bills tab ("/tab/conso_factures/conso", its second page): selected, it
 * fetches the line's bills and shows them; a line with no bill gets the tab's empty state.
 */
@RunWith(RobolectricTestRunner::class)
class BillsTabTest : OperatorStubFixture() {

    @get:Rule val stores = FreshStores()

    @get:Rule val chat = ChatStandIn()

    /** The signed-in line's consumption screen, its bills tab selected. */
    private fun openBillsTab(app: SelfcareApplication) = run {
        stub.addToken("TGT-0612345678", "0612345678")
        signInLine(app, "0612345678")
        val main = startMain()
        main.open("/tab/conso_factures/conso")
        val screen = ComposeScreen { laidOut(main.supportFragmentManager.findFragmentById(main.sixthView!!.id)?.view) }
        // The bills page, laid out beside the conso page, first reads the line's cached bills (none: its error view);
        // its model runs one load at a time and drops a tab's refresh asked meanwhile, so the tab is tapped once the
        // screen has settled, as a user does (a tap under load landed during that read and the page kept its error).
        screen.waitForText(app.getString(ResourceIds.generic_error_title))
        screen.click(app.getString(ResourceIds.G6))
        screen
    }

    @Test
    fun theBillsTabShowsTheLinesBills() {
        val app = RuntimeEnvironment.getApplication() as SelfcareApplication
        stub.addBill("0612345678", "F2026-11", LocalDate.of(2026, 11, 3), "ABO", 1_999)
        stub.addBill("0612345678", "F2026-12", LocalDate.of(2026, 12, 3), "ABO", 2_549)
        openBillsTab(app).waitForText("25,49 €")
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h1200dp")
    fun theChartDrawsEachBillsBarInItsTypesColour() {
        val app = RuntimeEnvironment.getApplication() as SelfcareApplication
        stub.addBill("0612345678", "F2026-11", LocalDate.of(2026, 11, 3), "ABO", 1_999)
        stub.addBill("0612345678", "F2026-12", LocalDate.of(2026, 12, 3), "FL", 2_549)
        val screen = openBillsTab(app)
        screen.click(app.getString(R.string.facture_patient_historique_facture_graph))
        val bitmap = Bitmap.createBitmap(360, 1200, Bitmap.Config.ARGB_8888)
        windows().first().draw(Canvas(bitmap))
        // The rental bill's bar, not only its legend dot (10 by 10 dp), is drawn in the rental colour.
        val rental = app.getColor(R.color.invoice_rental)
        val pixels = IntArray(360 * 1200).also { bitmap.getPixels(it, 0, 360, 0, 0, 360, 1200) }
        val count = pixels.count { it == rental }
        assertTrue("$count px in the rental colour", count > 100)
    }

    @Test
    fun aLineWithNoBillShowsTheTabsEmptyState() {
        val app = RuntimeEnvironment.getApplication() as SelfcareApplication
        val screen = openBillsTab(app)
        screen.waitForText(app.getString(ResourceIds.emptyFacturesTitle))
        screen.waitForText(app.getString(ResourceIds.emptyFacturesMessage))
    }
}
