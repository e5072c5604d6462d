package app.ui.compose

import com.welvelia.android.redmoncompte.FreshStores
import com.welvelia.android.redmoncompte.R
import com.welvelia.android.redmoncompte.SettledUi
import login4.ComposeScreen
import login4.windows
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import routing.open
import routing.startMain

/** The web-services debug switcher `/help/debug/webServices` in the started main screen. */
@RunWith(RobolectricTestRunner::class)
class WebServicesDebugTest {

    @get:Rule val ui = SettledUi()

    @get:Rule val stores = FreshStores()

    @Test
    fun anEnvironmentPickedIsShownThenAllAreResetToProduction() {
        // Frames come at their interval (not at once): the open menu's popup asks for one on every frame.
        ShadowChoreographer.setPaused(true)
        val main = startMain()
        main.open("/help/debug/webServices")
        val screen = ComposeScreen { main.supportFragmentManager.findFragmentById(main.sixthView!!.id)?.view }

        // A category opened, another environment picked in its last service's menu.
        screen.click(main.getString(R.string.category_cas_ups))
        screen.click(main.getString(R.string.ws_debug_flavor_label))
        ComposeScreen { windows().last() }.click("PREPROD")
        screen.waitForText("PREPROD")

        screen.click(main.getString(R.string.ws_debug_reset_production))
        screen.waitUntil("an environment other than production stays") { "PREPROD" !in screen.shownTexts() }
        assertEquals(main.getString(R.string.webServicesResetToProduction), ShadowToast.getTextOfLatestToast())
    }
}
