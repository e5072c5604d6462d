package box

import app.resources.ResourceIds
import login4.ComposeScreen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import routing.open

/**
 * The box's WPS ("/jalsarel/wps", after the box's wifi page) on the home line's box of the model that speaks the box
 * API: Enable reads the box's wifi settings, opens the WPS pairing of its main wifi on the box, and the screen tells
 * it is done.
 */
@RunWith(RobolectricTestRunner::class)
class BoxWpsTest : HomeBoxFixture() {

    @Test
    fun enableOpensTheWpsPairingOfTheBoxsMainWifi() {
        val main = startOnHomeLineBox(model = "NB8")
        val screen = ComposeScreen { main.supportFragmentManager.findFragmentById(main.sixthView!!.id)?.view }
        main.open("/jalsarel/wps")
        screen.click(app.getString(ResourceIds.enableButtonLabel))
        screen.waitForText(app.getString(ResourceIds.successTitle))
        assertEquals(listOf("wifi-SN-GW-1"), stub.boxWpsPairings("0512345678"))
    }
}
