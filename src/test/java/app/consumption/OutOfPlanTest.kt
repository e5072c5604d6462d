package app.consumption

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.conso.options.HorsForfaitFragment
import app.resources.SelfcareApplication
import app.resources.ViewIds
import com.welvelia.android.redmoncompte.FreshStores
import com.welvelia.android.selfcare.webservice.OperatorStubFixture
import com.welvelia.android.selfcare.webservice.signInLine
import login4.ComposeScreen
import login4.withText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import routing.open
import routing.startMain

/**
 * The out-of-plan consumption ("/conso/hors_forfait") of a line that used data beyond its
 * allowance, opened through the started main screen's router: the operator stand-in's out-of-plan
 * zone is shown, its item's title with the excess used, and the unlock it offers opens on a tap.
 */
@RunWith(RobolectricTestRunner::class)
class OutOfPlanTest : OperatorStubFixture() {

    @get:Rule val stores = FreshStores()

    /**
     * Walks the view tree depth first and keeps visible TextViews with non-empty text, in layout
     * order. Other leaves give nothing, and a hidden TextView drops out even when its text is set.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> if (v.visibility == View.VISIBLE && v.text.isNotEmpty()) listOf(v.text.toString()) else emptyList()
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun dataBeyondTheAllowanceIsShownOutOfPlan() {
        // 21 500 is the data recorded for the line; the assertion below expects the screen to show
        // "1500 Mo" for it.
        stub.recordUsage("0612345678", 21_500, 0, 0)
        signInLine(RuntimeEnvironment.getApplication() as SelfcareApplication, "0612345678")
        val main = startMain()
        main.open("/conso/hors_forfait")

        val screen = main.supportFragmentManager.fragments.filterIsInstance<HorsForfaitFragment>().single()
        val zones = screen.requireView().findViewById<ViewGroup>(ViewIds.horsForfaitZoneWrapper)
        // The wrapper starts empty, so reading it at once would fail; waiting for a first child
        // lets the zones load.
        ComposeScreen { screen.view }.waitUntil("no out-of-plan zone in ${texts(zones)}") { zones.childCount > 0 }
        assertTrue(texts(zones).toString(), texts(zones).containsAll(listOf("Internet mobile hors forfait", "1500 Mo")))
    }

    @Test
    fun theUnlockOfferedOverThePlanOpensOnATap() {
        stub.recordUsage("0612345678", 21_500, 0, 0)
        signInLine(RuntimeEnvironment.getApplication() as SelfcareApplication, "0612345678")
        val main = startMain()
        main.open("/conso/hors_forfait")

        val screen = main.supportFragmentManager.fragments.filterIsInstance<HorsForfaitFragment>().single()
        val zones = screen.requireView().findViewById<ViewGroup>(ViewIds.horsForfaitZoneWrapper)
        var unlock: TextView? = null
        // The condition stores the found view in unlock as a side effect, so unlock is non-null
        // once the wait returns.
        ComposeScreen { screen.view }.waitUntil("no unlock in ${texts(zones)}") { unlock = zones.withText("Débloquer l'internet mobile"); unlock != null }
        assertEquals(ViewIds.deblocage_title, unlock!!.id)
        unlock!!.performClick()
        // The tap only counts once the router's current route has become the unlock path.
        ComposeScreen { main.window.decorView }.waitUntil("the unlock not opened") { main.fragmentRouter?.currentRoute == "/conso/deblocage" }
    }
}
