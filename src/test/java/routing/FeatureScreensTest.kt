/*
 * Drives the consumption screens end to end. Each test seeds the fixture's stub with the line's
 * data, signs in 0612345678 through start() and opens a route with open(). It then reads views by
 * their ViewIds and checks both the screen and what the stub kept, read back over HTTP. The stub
 * answers on the app's own threads, so every check that follows a fetch or a click goes through
 * await, which pumps the main looper until a condition holds or ten seconds pass.
 */
package routing

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.appmanager.AppManagerPrefs
import app.conso.options.DeblocageFragment
import app.resources.ResourceIds
import app.resources.SelfcareApplication
import app.resources.ViewIds
import com.welvelia.android.redmoncompte.FreshStores
import com.welvelia.android.redmoncompte.MonCompteMain
import com.welvelia.android.redmoncompte.R
import com.welvelia.android.theme.widget.ThemedDialog
import com.welvelia.android.selfcare.data.model.conso.EncoursDeblocage
import com.welvelia.android.selfcare.views.conso.PaiementTierOptionAchatItem
import com.welvelia.android.selfcare.webservice.OperatorStubFixture
import com.welvelia.android.selfcare.webservice.signInLine
import okhttp3.OkHttpClient
import perso.PersoEditFragment
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.URL
import java.time.LocalDate

/**
 * The feature screens' jobs from the started main screen, with a mobile line signed in against the
 * operator stand-in: each screen opened through the app's router as its callers open it.
 */
@RunWith(RobolectricTestRunner::class)
class FeatureScreensTest : OperatorStubFixture() {

    @get:Rule val stores = FreshStores()

    /**
     * The launched flag and the signed-in line are both set before startMain, so the started
     * screen finds them already in place.
     */
    private fun start(): MonCompteMain {
        val app = RuntimeEnvironment.getApplication()
        AppManagerPrefs.setHasBeenLaunched(app, false)
        signInLine(app as SelfcareApplication, "0612345678")
        return startMain()
    }

    /** Lets the main looper run until [done] holds: the stand-in answers on the app's own threads. */
    private fun await(done: () -> Boolean) {
        // The deadline is wall-clock time, not the looper's clock, because the answers come from
        // real threads; a condition still false after 10 000 ms fails with "timed out".
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            // idle() only runs what is already queued on the main thread; the 20 ms sleep gives
            // the background threads time to post their results before the next check.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * The fragment in the container whose id is sixthView's; the !! makes a missing screen fail
     * here rather than at a later view lookup.
     */
    private fun MonCompteMain.shown(): Fragment = supportFragmentManager.findFragmentById(sixthView!!.id)!!

    private fun Fragment.view(id: Int): View = requireView().findViewById(id)

    private fun Fragment.text(id: Int): String = (view(id) as TextView).text.toString()

    @Test
    fun unlockConfirmedReachesTheOperatorAndIsShownDone() {
        val main = start()
        // idFlag is the value the stub later reports back as flagDeblocage, which ties the final
        // check to this unlock.
        val unlock = EncoursDeblocage().apply { idFlag = "DATA-1GO"; title = "1 GB more"; description = "Unlock 1 GB until the end of the month" }
        main.open("/conso/deblocage", DeblocageFragment.createArguments(unlock))
        val screen = main.shown()
        assertEquals("1 GB more", screen.text(ViewIds.rechargementTitle))

        screen.view(ViewIds.confirmButton).performClick()
        // The stub is only read once the confirmation container shows, so the check below runs
        // after the screen has reacted to the click.
        await { screen.view(ViewIds.rechargementConfirmContainer).visibility == View.VISIBLE }

        assertEquals(1, (screen.view(ViewIds.rechargementConfirmLayout) as ViewGroup).childCount)
        // Reads the line's consumption straight from the stub, so the test checks that the
        // operator, not just the screen, holds the unlock's idFlag.
        val conso = OkHttpClient().newCall(Request.Builder().url(stub.baseUrl() + "ws/conso/0612345678?idAppelant=test").build()).execute().body!!.string()
        assertTrue(conso, conso.contains("\"flagDeblocage\":\"DATA-1GO\""))
    }

    /** The subscriptions tab of "/conso/paiement_tiers" opened, its [count] rows by the service they name. */
    private fun MonCompteMain.subscriptionRows(count: Int): Map<String, View> {
        open("/conso/paiement_tiers")
        val screen = shown()
        // Waits for the first tab to settle, showing either its empty view or at least one row,
        // before switching tabs.
        await { screen.view(ViewIds.empty_view).visibility == View.VISIBLE || (screen.view(ViewIds.container_first) as ViewGroup).childCount > 0 }
        // The second tab: the subscriptions.
        (screen.view(ViewIds.selector) as ViewGroup).getChildAt(1).performClick()
        val list = screen.view(ViewIds.container_first) as ViewGroup
        // count must equal the rows the tab ends with; a wrong count waits the full ten seconds
        // and then fails.
        await { list.childCount == count }
        // Rows are keyed by their abo_name text, and associateBy keeps the last row for a name, so
        // two subscriptions with the same name would leave one entry.
        return (0 until count).map { list.getChildAt(it) }.associateBy { it.findViewById<TextView>(ViewIds.abo_name).text.toString() }
    }

    @Test
    fun aThirdPartySubscriptionEndedFromTheScreen() {
        // The amount 999 is expected below as "9.99", formatted with format_price and priceSuffix.
        stub.addSubscription("0612345678", "A-17", "Cinema Club", "Internet", 999, LocalDate.now().minusMonths(2), "MENSUELLE")
        stub.addSubscription("0612345678", "A-18", "Presse Hebdo", "SMS+", 450, LocalDate.now().minusMonths(1), "HEBDOMADAIRE")
        val main = start()
        val app = main.application
        val cinema = main.subscriptionRows(2).getValue("Cinema Club")
        assertEquals(app.getString(ResourceIds.format_price, "9.99" + app.getString(ResourceIds.priceSuffix)), cinema.findViewById<TextView>(ViewIds.abo_price).text.toString())
        assertEquals("Internet", cinema.findViewById<View>(ViewIds.abo_subscribed_via).findViewById<TextView>(ViewIds.row_value).text.toString())

        // Its cancel, confirmed: the app goes on to the purchase options' edit screen.
        cinema.findViewById<View>(ViewIds.resiliate_button).performClick()
        (ShadowDialog.getLatestDialog() as ThemedDialog).findViewById<View>(R.id.dialogPositiveButton).performClick()
        // Reaching this route is the only sign the test waits for that the confirmed cancel was
        // handled.
        await { main.fragmentRouter?.currentRoute == "/perso/edition/conso_options_achats" }

        // Reopened: the operator keeps it ended (no cancel), the other one goes on.
        val again = main.subscriptionRows(2)
        // These rows are rebuilt by opening the route again; the cancel is hidden on Cinema Club
        // only, while Presse Hebdo's stays visible.
        assertEquals(View.GONE, again.getValue("Cinema Club").findViewById<View>(ViewIds.resiliate_button).visibility)
        assertEquals(View.VISIBLE, again.getValue("Presse Hebdo").findViewById<View>(ViewIds.resiliate_button).visibility)
    }

    @Test
    fun thirdPartyPurchasesOfTheMonthAndBeforeAreListedWithTheirPrices() {
        // One purchase is dated the first of this month at 10:00 and the other a month before, so
        // each lands in a different list of the first tab.
        val day = LocalDate.now().withDayOfMonth(1).atTime(10, 0)
        stub.addPurchase("0612345678", "T-1", "Jeu Puzzle", "Studio A", 299, day, "Internet")
        stub.addPurchase("0612345678", "T-0", "Film du soir", "Cine B", 499, day.minusMonths(1), "SMS+")
        val main = start()
        main.open("/conso/paiement_tiers")
        val screen = main.shown()
        // The first tab: this month's purchases, then the earlier ones.
        val rows = { id: Int -> (screen.view(id) as ViewGroup).let { c -> (0 until c.childCount).mapNotNull { c.getChildAt(it).findViewById<TextView>(ViewIds.achat_service)?.text?.toString() } } }
        // Waits only on the current month's list, then reads both lists.
        await { rows(ViewIds.container_first).isNotEmpty() }
        assertEquals(listOf("Jeu Puzzle"), rows(ViewIds.container_first))
        assertEquals(listOf("Film du soir"), rows(ViewIds.container_second))
        val price = (screen.view(ViewIds.container_first) as ViewGroup).getChildAt(0).findViewById<TextView>(ViewIds.achat_price).text.toString()
        // 299 is only checked to contain "2.99", which leaves the currency's formatting free.
        assertTrue(price, price.contains("2.99"))
    }

    @Test
    fun purchaseOptionsShownAsTheOperatorKeepsThemThenChanged() {
        // Read back below as the global checkbox checked and a single unchecked row for JEUX.
        stub.setPurchaseRight("0612345678", "AUTORISE_ACHAT", true)
        stub.setPurchaseRight("0612345678", "JEUX", false)
        // Gives JEUX the label its row shows, which the row's text is checked against.
        stub.namePurchaseRight("JEUX", "Jeux et applications", "Achats de jeux sur votre facture")
        val main = start()
        main.open("/conso/paiement_tiers/options_achat")
        val screen = main.shown()
        await { screen.view(ViewIds.options_achat_data_layout).visibility == View.VISIBLE }

        assertTrue((screen.view(ViewIds.options_achat_checkbox_autorise) as PaiementTierOptionAchatItem).isChecked)
        val rights = screen.view(ViewIds.options_achat_checkbox_droits_achats) as ViewGroup
        // Only JEUX is listed among the named rights, because AUTORISE_ACHAT has its own checkbox
        // rather than a row.
        assertEquals(1, rights.childCount)
        assertFalse((rights.getChildAt(0) as PaiementTierOptionAchatItem).isChecked)
        assertEquals("Jeux et applications", rights.getChildAt(0).findViewById<TextView>(ViewIds.optionLabel).text.toString())
        // No cap is seeded in this test, yet the current cap's text must contain 20.
        assertTrue(screen.text(ViewIds.options_achat_seekbar_current).contains("20"))

        // The games allowed and the cap moved to 50, confirmed; the edit screen sends them with the code sent to the line.
        rights.getChildAt(0).performClick()
        (screen.view(ViewIds.options_achat_seekbar) as SeekBar).progress = 10
        // The two changes must enable confirm before it is clicked.
        assertTrue(screen.view(ViewIds.options_achat_confirm).isEnabled)
        screen.view(ViewIds.options_achat_confirm).performClick()
        // The route alone is not enough: the edit fragment's view must exist before its buttons
        // are looked up below.
        await { main.fragmentRouter?.currentRoute == "/perso/edition/conso_options_achats" && main.supportFragmentManager.fragments.any { it is PersoEditFragment && it.view != null } }
        val edit = main.supportFragmentManager.fragments.filterIsInstance<PersoEditFragment>().single()
        edit.view(ViewIds.BTN_SUBMIT).performClick()
        // BTN_SUBMIT asks for the code; the stub records the code sent for this line and the
        // optionsAchats action, and that code is typed in next.
        await { stub.actCodeSent("0612345678", "optionsAchats") != null }
        (edit.view(ViewIds.INPUT_CODE) as EditText).setText(stub.actCodeSent("0612345678", "optionsAchats"))
        // Clicking SECTION_2 after the code, then waiting for BTN_CONTINUE to exist, lets the edit
        // screen finish its step before the stub is read.
        edit.view(ViewIds.SECTION_2).performClick()
        await { edit.requireView().findViewById<View?>(ViewIds.BTN_CONTINUE) != null }

        val options = URL(stub.baseUrl() + "ws/options-achat/consultation/0612345678?idAppelant=test").readText()
        // Credit 50 and JEUX authorised show that both the moved cap and the toggled right reached
        // the stub.
        assertTrue(options, options.contains("\"credit\":50") && options.contains("\"code\":\"JEUX\",\"autorise\":true"))
    }
}
