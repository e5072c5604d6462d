package offer

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import app.appmanager.AppManagerPrefs
import app.resources.SelfcareApplication
import com.welvelia.android.redmoncompte.FreshStores
import com.welvelia.android.redmoncompte.MonCompteMain
import com.welvelia.android.selfcare.webservice.OperatorStubFixture
import com.welvelia.android.selfcare.webservice.await
import com.welvelia.android.selfcare.webservice.loadAccount
import com.welvelia.android.selfcare.webservice.signInLine
import login4.ComposeScreen
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import routing.open
import routing.startMain
import java.time.LocalDate

/**
 * Screens that read a line's offer and its carbon history from the operator stand-in, opened from
 * the started main screen: the offer tab (its plan and data pillar, the pillar's details as its card
 * opens them: its description, a page in its web view) and the carbon history of the data used (this month's and a trip's a month ago).
 */
@RunWith(RobolectricTestRunner::class)
class OfferAndCarbonTest : OperatorStubFixture() {

    @get:Rule val stores = FreshStores()

    private val app get() = RuntimeEnvironment.getApplication() as SelfcareApplication

    private fun start(): MonCompteMain {
        AppManagerPrefs.setHasBeenLaunched(app, false)
        signInLine(app, "0612345678")
        stub.addToken("TGT-0612345678", "0612345678")
        loadAccount(app)
        return startMain()
    }

    private fun MonCompteMain.shown(): View? = supportFragmentManager.findFragmentById(sixthView!!.id)?.view

    private fun webView(v: View?): WebView? = when (v) {
        is WebView -> v
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { webView(v.getChildAt(it)) }
        else -> null
    }

    @Test
    fun theOfferTabShowsThePlanAndItsPillarsDetails() {
        stub.recordUsage("0612345678", 1_500, 0, 0)
        val main = start()
        main.open("/offre")
        val screen = ComposeScreen { main.shown() }
        screen.waitForText("Forfait 20 Go")
        screen.click("Internet mobile")
        await { main.fragmentRouter?.currentRoute?.takeIf { it == "/offre/pilier" } }
        // The pillar's details show its description as a page in the screen's web view.
        await { webView(main.shown())?.let { shadowOf(it).lastLoadDataWithBaseURL?.data }?.takeIf { "20000 Mo par mois en France, 1500 Mo utilisés" in it } }
    }

    @Test
    fun theCarbonHistoryShowsEachMonthsDataUse() {
        stub.recordUsage("0612345678", 300, 0, 0)
        stub.recordRoaming("0612345678", LocalDate.now().withDayOfMonth(1).minusMonths(1), 1_000, 0)
        val main = start()
        main.open("/conso/carbone")
        val screen = ComposeScreen { main.shown() }
        screen.waitForText("15,0 g CO2e")
        screen.scrollTo("50,0 g CO2e")
    }
}
