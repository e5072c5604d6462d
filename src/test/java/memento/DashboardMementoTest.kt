package memento

import box.HomeBoxFixture
import login4.ComposeScreen
import login4.laidOut
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import routing.open
import routing.startMain

/** A line's page on the dashboard shows, in its memento and its slider, the campaigns the ads service has for that line. */
@RunWith(RobolectricTestRunner::class)
class DashboardMementoTest : HomeBoxFixture() {

    @Test
    fun theHomeLinesPageShowsItsCampaignInTheMemento() {
        selectHomeLine {
            stub.addCampaign("0512345678", "APPLI_REDMC_HP_MEMENTO_V1", "CAMP-FIBRE", "MEMENTO_RED_V1",
                "Fibre 8 Gb/s", "Le debit de votre box double", "/offre")
        }
        // The dashboard's loading animations ask for frames without end: frames come only as the clock is moved.
        ShadowChoreographer.setPaused(true)
        val main = startMain()
        main.open("/dashboard/pager/line/0512345678")
        val page = ComposeScreen { laidOut(main.window.decorView) }
        page.waitForText("Fibre 8 Gb/s")
        page.waitForText("Le debit de votre box double")
    }

    @Test
    fun theHomeLinesPageShowsItsCampaignInTheSlider() {
        selectHomeLine {
            stub.addCampaign("0512345678", "APPLI_REDMC_HP_SLIDER_V4", "CAMP-TV", "RED_CHARTE_V2",
                "La TV en direct", "Sur tous vos ecrans", "/offre")
        }
        ShadowChoreographer.setPaused(true)
        val main = startMain()
        main.open("/dashboard/pager/line/0512345678")
        ComposeScreen { laidOut(main.window.decorView) }.waitForText("La TV en direct")
    }
}
