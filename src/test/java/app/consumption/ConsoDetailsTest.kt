package app.consumption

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
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import routing.open
import routing.startMain

/**
 * The consumption details ("/conso/details") of a signed-in line, opened through the started main
 * screen's router: the details are fetched from the operator stand-in and, the line having used
 * nothing beyond its plan, the screen shows its empty state.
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

        val screen = main.supportFragmentManager.fragments.filterIsInstance<ConsoDetailsFragment>().single()
        val message = screen.requireView().findViewById<TextView>(ViewIds.viewG4)
        ComposeScreen { screen.view }.waitUntil("no empty state") { message.text == app.getString(StringIds.j3) }
        assertEquals(app.getString(StringIds.i3), screen.requireView().findViewById<TextView>(ViewIds.viewE4).text)
    }
}
