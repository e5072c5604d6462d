package app.priredex

import app.navigation2.FetchState
import app.wifi5.WifiBand
import com.welvelia.android.redmoncompte.R
import box.HomeBoxFixture
import com.welvelia.android.selfcare.webservice.await
import extender.ExtenderDetailsFragment
import login4.ComposeScreen
import login4.windows
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowChoreographer
import routing.open

/**
 * The box home ("/jalsarel/v2") opened from the started main screen: its wifi optimisation entry
 * for a band opens the optimisation screen for that band (the router's "k.b.p"), which shows the
 * width the home line's box has on that band and applies another one picked in its menu on the box; its equipment
 * entry lists the box's nodes and opens their details.
 */
@RunWith(RobolectricTestRunner::class)
class JalsaRelHomeTest : HomeBoxFixture() {

    @Test
    fun theHomeLineBoxWidthIsShownAndAnotherApplied() {
        val main = startOnHomeLineBox("SN-EXT-1")
        main.open("/jalsarel/v2")
        val screen = ComposeScreen { main.supportFragmentManager.findFragmentById(main.sixthView!!.id)?.view }
        screen.click(app.getString(R.string.jalsarel_home_optimize) + " - " + app.getString(WifiBand.BAND_5_GHZ.title))
        screen.waitForText("80 MHz")
        // Another width picked in the screen's menu and confirmed in its dialog (each a window of its own);
        // frames come at their interval (not at once), so the menu's running animation lets the looper idle.
        ShadowChoreographer.setPaused(true)
        screen.click(app.getString(WifiBand.BAND_5_GHZ.title))
        ComposeScreen { windows().last() }.click("160 MHz")
        screen.click(app.getString(R.string.optimizeValidateButton))
        ComposeScreen { windows().last() }.click(app.getString(R.string.optimizeDialogConfirm))
        // The box keeps it: its settings read again give the new width.
        screen.waitUntil("the box did not keep the new width") {
            val settings = app.controller.notificationController.wifiSettingsCache.loadData(true)
            await { settings.value?.takeIf { it.status == FetchState.up_to_date }?.data }.findRadioByBand("5ghz")?.bandwidth == "160MHz"
        }
    }

    @Test
    fun theBoxWifiIsSharedByQrCode() {
        val main = startOnHomeLineBox("SN-EXT-1")
        main.open("/jalsarel/v2")
        val screen = ComposeScreen { main.supportFragmentManager.findFragmentById(main.sixthView!!.id)?.view }
        screen.click(RuntimeEnvironment.getApplication().getString(R.string.jalsarel_home_share_wifi))
        // The QR code of the box's main wifi, described by its name.
        screen.waitForText("WIFI-SN-GW-1")
    }

    @Test
    fun theEquipmentListShowsTheBoxAndItsExtenderAndOpensTheirDetails() {
        val main = startOnHomeLineBox("SN-EXT-1")
        main.open("/jalsarel/v2")
        val screen = ComposeScreen { main.supportFragmentManager.findFragmentById(main.sixthView!!.id)?.view }
        screen.click(app.getString(R.string.jalsarel_home_equipments))
        // The gateway by the box's name, then its extender by the default name, each with its serial number.
        screen.waitForText("SN-EXT-1")
        assertEquals(listOf("Maison", "SN-GW-1", app.getString(R.string.defaultExtenderName), "SN-EXT-1"),
            screen.shownTexts().filter { it in setOf("Maison", "SN-GW-1", app.getString(R.string.defaultExtenderName), "SN-EXT-1") })
        // The extender's details: the node read from the same topology by its serial number.
        screen.click(app.getString(R.string.defaultExtenderName))
        screen.waitUntil("the extender's details did not open") { main.fragmentRouter?.currentFragment is ExtenderDetailsFragment }
        screen.waitForText(app.getString(R.string.jalsarel_node_serial))
        assertEquals(true, screen.shownTexts().contains("SN-EXT-1"))
    }
}
