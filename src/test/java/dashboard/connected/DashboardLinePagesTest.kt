package dashboard.connected

import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import app.appmanager.AppManagerPrefs
import app.resources.ResourceIds
import app.resources.SelfcareApplication
import com.welvelia.android.redmoncompte.FreshStores
import com.welvelia.android.redmoncompte.R
import com.welvelia.android.selfcare.webservice.OperatorStubFixture
import com.welvelia.android.selfcare.webservice.loadAccount
import com.welvelia.android.selfcare.webservice.signInLine
import login4.ComposeScreen
import login4.laidOut
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowChoreographer
import routing.open
import routing.startMain

/**
 * The dashboard's line pages select their line for the screens that follow it: signed in on an
 * account with a mobile line and a home line, the dashboard turned from the mobile line's page to
 * the home line's, the offer screen shows the home line's tabs.
 */
@RunWith(RobolectricTestRunner::class)
class DashboardLinePagesTest : OperatorStubFixture() {

    @get:Rule val stores = FreshStores()

    private val app get() = RuntimeEnvironment.getApplication() as SelfcareApplication

    @Test
    fun turnedToTheHomeLinesPageTheOfferScreenShowsItsEquipmentAndServicesTabs() {
        stub.addFixedLine("0612345678", "0512345678", "Box Fibre")
        signInLine(app, "0612345678")
        stub.addToken("TGT-0612345678", "0612345678")
        loadAccount(app)
        AppManagerPrefs.setHasBeenLaunched(app, false)
        // The dashboard's loading animations ask for frames without end: frames come only as the clock is moved.
        ShadowChoreographer.setPaused(true)
        val main = startMain()
        main.open("/dashboard/pager/line/0612345678")
        val dashboard = ComposeScreen { laidOut(main.window.decorView) }
        // The header's pager turns to the next line's page, as a swipe (or its accessibility action) turns it.
        var header: SemanticsNode? = null
        dashboard.waitUntil("no line pages") { dashboard.nodes().firstOrNull { SemanticsActions.PageRight in it.config }.also { header = it } != null }
        // Laid out at the window's size, as a frame's traversal would (the pager turns by a page's width).
        main.window.decorView.run {
            measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
            layout(0, 0, width, height)
        }
        header!!.config[SemanticsActions.PageRight].action!!.invoke()
        dashboard.waitUntil("the home line's page is not shown") { app.controller.lineSelectionController.currentState?.callbacks?.number == "0512345678" }
        main.open("/offre")
        val offer = ComposeScreen { main.supportFragmentManager.findFragmentById(main.sixthView!!.id)?.view }
        offer.waitForText(app.getString(ResourceIds.equipment_tab_title))
        offer.waitForText(app.getString(R.string.services_tab_title))
    }

    @Test
    fun aMobileLinesPageShowsTheMobileModuleOnce() {
        signInLine(app, "0612345678")
        stub.addToken("TGT-0612345678", "0612345678")
        loadAccount(app)
        AppManagerPrefs.setHasBeenLaunched(app, false)
        ShadowChoreographer.setPaused(true)
        val main = startMain()
        main.open("/dashboard/pager/line/0612345678")
        val dashboard = ComposeScreen { laidOut(main.window.decorView) }
        val title = app.getString(ResourceIds.dashboardMobileTitle)
        dashboard.waitForText(title)
        dashboard.idle(500)
        assertEquals(1, dashboard.shownTexts().count { it == title })
    }
}
