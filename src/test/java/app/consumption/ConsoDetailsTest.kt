/*
 * Each test signs a line in, starts the main activity and opens the details route through its
 * router. It then finds the one ConsoDetailsFragment and waits on its views through ComposeScreen.
 * Records are put into the operator server before sign-in, so the fetch made by the screen sees
 * them. The second test reads only visible texts, so hidden placeholders cannot satisfy its
 * checks.
 */
package app.consumption

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.conso.options.ConsoDetailsFragment
import app.resources.SelfcareApplication
import app.resources.StringIds
import app.resources.ViewIds
import com.welvelia.android.redmoncompte.FreshStores
import com.welvelia.android.selfcare.webservice.OperatorStubFixture
import com.welvelia.android.selfcare.webservice.signInLine
import login4.ComposeScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import routing.open
import routing.startMain
import java.time.LocalDate

/**
 * The consumption details ("/conso/details") of a signed-in line, opened through the started main
 * screen's router: the details are fetched from the operator stand-in; a line that used nothing
 * beyond its plan shows the empty state, one that did lists each call, SMS and data use with the total.
 */
@RunWith(RobolectricTestRunner::class)
class ConsoDetailsTest : OperatorStubFixture() {

    @get:Rule val stores = FreshStores()

    @Test
    fun detailsWithNothingBeyondThePlanShowTheEmptyState() {
        val app = RuntimeEnvironment.getApplication() as SelfcareApplication
        signInLine(app, "0612345678")
        val main = startMain()
        main.open("/conso/details")

        // single() fails if the route produced no details fragment or more than one.
        val screen = main.supportFragmentManager.fragments.filterIsInstance<ConsoDetailsFragment>().single()
        val message = screen.requireView().findViewById<TextView>(ViewIds.viewG4)
        // The expected text is read from the app's resources, so the check follows the resource
        // string rather than a literal.
        ComposeScreen { screen.view }.waitUntil("no empty state") { message.text == app.getString(StringIds.j3) }
        assertEquals(app.getString(StringIds.i3), screen.requireView().findViewById<TextView>(ViewIds.viewE4).text)
    }

    @Test
    fun callsSmsAndDataBeyondAndOutsideThePlanAreListedWithTheirTotal() {
        val app = RuntimeEnvironment.getApplication() as SelfcareApplication
        // A fixed time on the first of the current month, so the records fall in this month
        // whichever day the test runs.
        val day = LocalDate.now().withDayOfMonth(1).atTime(9, 30)
        // Recorded before signInLine, so the details fetched after sign-in already include it.
        stub.recordCommunication("0612345678", day, "Voix", "0123456789", 12, false)
        stub.recordCommunication("0612345678", day.plusMinutes(5), "Data", "Internet", 50, false)
        stub.recordCommunication("0612345678", day.plusMinutes(10), "SMS", "81212", 3, true)
        signInLine(app, "0612345678")
        val main = startMain()
        main.open("/conso/details")

        val screen = main.supportFragmentManager.fragments.filterIsInstance<ConsoDetailsFragment>().single()
        val rows = screen.requireView().findViewById<ViewGroup>(ViewIds.viewe0)
        // One row per recorded communication: voice, data and SMS make three.
        ComposeScreen { screen.view }.waitUntil("no calls listed") { rows.childCount == 3 }
        val shown = texts(rows)
        // The total checked next sums 12 × 0.25 = 3.00, 50 × 0.01 = 0.50 and 3 × 0.10 = 0.30,
        // which gives 3.80, shown with a decimal comma and the euro sign.
        assertTrue(shown.toString(), shown.containsAll(listOf("0123456789", "81212", "12 min", "3 SMS", "50 Mo")))
        // 12 min at 0.25, 50 MB at 0.01, 3 SMS at 0.10.
        assertEquals("3,80 \u20ac", screen.requireView().findViewById<TextView>(ViewIds.viewh0).text.toString())
    }

    /**
     * Only visible TextViews count here, and a ViewGroup's children are walked in order; any other
     * view adds nothing.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> if (v.visibility == View.VISIBLE) listOf(v.text.toString()) else emptyList()
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
