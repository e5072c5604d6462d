package bills

import app.resources.ResourceIds
import box.HomeBoxFixture
import login4.ComposeScreen
import login4.laidOut
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import routing.open
import routing.startMain
import java.time.LocalDate

/**
 * A home line's page on the dashboard shows its last bill beside what it costs beyond its plan.
 */
@RunWith(RobolectricTestRunner::class)
class HomeLineBillsTest : HomeBoxFixture() {

    @get:Rule val chat = ChatStandIn()

    @Test
    fun theHomeLinesPageShowsItsLastBill() {
        selectHomeLine {
            stub.addBill("0512345678", "FX2026-11", LocalDate.of(2026, 11, 5), "FIXE", 3_999)
            stub.addBill("0512345678", "FX2026-12", LocalDate.of(2026, 12, 5), "FIXE", 4_249)
        }
        // The dashboard's loading animations ask for frames without end: frames come only as the clock is moved.
        ShadowChoreographer.setPaused(true)
        val main = startMain()
        main.open("/dashboard/pager/line/0512345678")
        val page = ComposeScreen { laidOut(main.window.decorView) }
        page.waitForText(app.getString(ResourceIds.invoiceDateLabel, "05/12/2026"))
        page.waitForText("42,49 €")
    }

    @Test
    fun theHomeLinesPageShowsItsOutOfPlanCalls() {
        selectHomeLine { stub.recordUsage("0512345678", 0, 12, 0) }
        ShadowChoreographer.setPaused(true)
        val main = startMain()
        main.open("/dashboard/pager/line/0512345678")
        val page = ComposeScreen { laidOut(main.window.decorView) }
        // 12 minutes at the home line's out-of-plan rate, as its consumption screen counts them
        page.waitForText(app.getString(ResourceIds.horsForfaitTitle))
        page.waitForText("3,00 €")
    }
}
