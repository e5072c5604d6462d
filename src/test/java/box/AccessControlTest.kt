package box

import android.view.View
import android.widget.TextView
import app.navigation2.FetchState
import com.welvelia.android.redmoncompte.R
import com.welvelia.android.selfcare.webservice.await
import com.welvelia.android.theme.widget.ThemedDialog
import jalsarel.model.AccessProfile
import login4.ComposeScreen
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import routing.open

/**
 * The home line's box from its home page ("/jalsarel/v2"): its access control pauses a device on
 * its network and resumes a paused one that left it; its gateway's details reboot it.
 */
@RunWith(RobolectricTestRunner::class)
class AccessControlTest : HomeBoxFixture() {

    /** The box home opened on the home line, whose box the home network check has kept. */
    private fun openBoxHome(model: String = "NB7_PLUS"): ComposeScreen {
        val main = startOnHomeLineBox(model = model)
        main.open("/jalsarel/v2")
        return ComposeScreen { main.supportFragmentManager.findFragmentById(main.sixthView!!.id)?.view }
    }

    @Test
    fun aDeviceIsPausedAndAnOfflinePausedOneResumed() {
        val screen = openBoxHome()
        stub.addBoxClient("0512345678", "AA:00:00:00:00:01", "Tablette", "primary", "5")
        stub.pauseBoxDevice("0512345678", "AA:00:00:00:00:02", "Console")
        screen.click(app.getString(R.string.jalsarel_home_access_control))
        // The device on the box's main wifi (its band), and the paused one that left the network.
        screen.waitForText(app.getString(R.string.mainWifiStatus, "5"))
        screen.waitForText("Console")
        fun statusOf(name: String) = screen.shownTexts().let { it.getOrNull(it.indexOf(name) + 1) }

        screen.click("Tablette")
        fun confirm() = (ShadowDialog.getLatestDialog() as? ThemedDialog)?.takeIf {
            it.isShowing && it.findViewById<TextView>(R.id.dialogMessage).text == app.getString(R.string.access_control_pause_confirm)
        }
        screen.waitUntil("no confirm dialog") { confirm() != null }
        confirm()!!.findViewById<View>(R.id.dialogPositiveButton).performClick()
        screen.waitUntil("the device was not paused") { statusOf("Tablette") == app.getString(R.string.pausedStatus) }

        screen.click("Console")
        screen.waitUntil("the offline device stays paused") { "Console" !in screen.shownTexts() }
    }

    @Test
    fun aDeviceWhoseProfileHasNoRulesShowsOnItsNetwork() {
        val screen = openBoxHome()
        stub.addBoxClient("0512345678", "AA:00:00:00:00:01", "Tablette", "primary", "5")
        // The device's profile kept by the box without any restriction rule.
        val put = app.controller.notificationController.wifiSettingsCache.updateAccess(AccessProfile().apply { entity = "AA:00:00:00:00:01"; type = "client" })!!
        put.observeForever { }
        await { put.value?.takeIf { it.status == FetchState.up_to_date } }
        screen.click(app.getString(R.string.jalsarel_home_access_control))
        screen.waitForText("Tablette")
        screen.waitForText(app.getString(R.string.mainWifiStatus, "5"))
    }

    @Test
    fun theGatewayIsRebootedFromItsDetails() {
        val screen = openBoxHome()
        screen.click(app.getString(R.string.jalsarel_home_equipments))
        screen.click("Maison")
        screen.waitForText("SN-GW-1")
        screen.click(app.getString(R.string.jalsarel_node_reboot))
        screen.waitUntil("the gateway was not rebooted") { stub.boxReboots("0512345678") == listOf("SN-GW-1") }
    }

    @Test
    fun onABoxOfTheBoxApiTheGatewayIsRebootedFromItsDetails() {
        val screen = openBoxHome("NB8")
        screen.click(app.getString(R.string.jalsarel_home_equipments))
        screen.click("Maison")
        screen.waitForText("SN-GW-1")
        screen.click(app.getString(R.string.jalsarel_node_reboot))
        screen.waitUntil("the gateway was not rebooted") { stub.boxReboots("0512345678") == listOf("SN-GW-1") }
    }
}
