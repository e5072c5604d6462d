package routing

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.appmanager.AppManagerPrefs
import app.conso.options.DeblocageFragment
import app.resources.SelfcareApplication
import app.resources.ViewIds
import com.welvelia.android.redmoncompte.FreshStores
import com.welvelia.android.redmoncompte.MonCompteMain
import com.welvelia.android.selfcare.data.model.conso.EncoursDeblocage
import com.welvelia.android.selfcare.views.conso.PaiementTierOptionAchatItem
import com.welvelia.android.selfcare.webservice.OperatorStubFixture
import com.welvelia.android.selfcare.webservice.signInLine
import okhttp3.OkHttpClient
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
import java.time.LocalDate

/**
 * The feature screens' jobs from the started main screen, with a mobile line signed in against the
 * operator stand-in: each screen opened through the app's router as its callers open it.
 */
@RunWith(RobolectricTestRunner::class)
class FeatureScreensTest : OperatorStubFixture() {

    @get:Rule val stores = FreshStores()

    private fun start(): MonCompteMain {
        val app = RuntimeEnvironment.getApplication()
        AppManagerPrefs.setHasBeenLaunched(app, false)
        signInLine(app as SelfcareApplication, "0612345678")
        return startMain()
    }

    /** Lets the main looper run until [done] holds: the stand-in answers on the app's own threads. */
    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun MonCompteMain.shown(): Fragment = supportFragmentManager.findFragmentById(sixthView!!.id)!!

    private fun Fragment.view(id: Int): View = requireView().findViewById(id)

    private fun Fragment.text(id: Int): String = (view(id) as TextView).text.toString()

    @Test
    fun unlockConfirmedReachesTheOperatorAndIsShownDone() {
        val main = start()
        val unlock = EncoursDeblocage().apply { idFlag = "DATA-1GO"; title = "1 GB more"; description = "Unlock 1 GB until the end of the month" }
        main.open("/conso/deblocage", DeblocageFragment.createArguments(unlock))
        val screen = main.shown()
        assertEquals("1 GB more", screen.text(ViewIds.rechargementTitle))

        screen.view(ViewIds.confirmButton).performClick()
        await { screen.view(ViewIds.rechargementConfirmContainer).visibility == View.VISIBLE }

        assertEquals(1, (screen.view(ViewIds.rechargementConfirmLayout) as ViewGroup).childCount)
        val conso = OkHttpClient().newCall(Request.Builder().url(stub.baseUrl() + "ws/conso/0612345678?idAppelant=test").build()).execute().body!!.string()
        assertTrue(conso, conso.contains("\"flagDeblocage\":\"DATA-1GO\""))
    }

    @Test
    fun thirdPartySubscriptionsListedFromTheOperator() {
        stub.addSubscription("0612345678", "A-17", "Music+", LocalDate.now().minusMonths(2), "MENSUELLE")
        val main = start()
        main.open("/conso/paiement_tiers")
        val screen = main.shown()
        val tabs = screen.view(ViewIds.selector) as ViewGroup
        // The second tab: the subscriptions.
        await { screen.view(ViewIds.empty_view).visibility == View.VISIBLE || (screen.view(ViewIds.container_first) as ViewGroup).childCount > 0 }
        tabs.getChildAt(1).performClick()
        await { (screen.view(ViewIds.container_first) as ViewGroup).childCount == 1 }

        val row = (screen.view(ViewIds.container_first) as ViewGroup).getChildAt(0)
        val number = row.findViewById<View>(ViewIds.abo_subscription_number)
        assertEquals("A-17", number.findViewById<TextView>(ViewIds.row_value).text.toString())
        assertEquals(View.VISIBLE, row.findViewById<View>(ViewIds.resiliate_button).visibility)
    }

    @Test
    fun purchaseOptionsShownAsTheOperatorKeepsThem() {
        stub.setPurchaseRight("0612345678", "AUTORISE_ACHAT", true)
        stub.setPurchaseRight("0612345678", "JEUX", false)
        val main = start()
        main.open("/conso/paiement_tiers/options_achat")
        val screen = main.shown()
        await { screen.view(ViewIds.options_achat_data_layout).visibility == View.VISIBLE }

        assertTrue((screen.view(ViewIds.options_achat_checkbox_autorise) as PaiementTierOptionAchatItem).isChecked)
        val rights = screen.view(ViewIds.options_achat_checkbox_droits_achats) as ViewGroup
        assertEquals(1, rights.childCount)
        assertFalse((rights.getChildAt(0) as PaiementTierOptionAchatItem).isChecked)
        assertTrue(screen.text(ViewIds.options_achat_seekbar_current).contains("20"))
    }
}
