package box

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import jalsarel.equipment.details.JalsaRelEquipmentDetailsFragment
import login4.ComposeScreen
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import routing.open
import java.time.Instant
import java.time.temporal.ChronoUnit

/**
 * A device of the home network ("/jalsarel/equipment_list/details/equipment"), read from the box's
 * topology that the equipment list asked: its address, its day's average traffic (the box's counters
 * drawn by the chart) and a new name typed and confirmed, which the box keeps and the title shows.
 */
@RunWith(RobolectricTestRunner::class)
class JalsaRelEquipmentDetailsTest : HomeBoxFixture() {

    private fun nodes(v: View?): List<SemanticsNode> = when (v) {
        is ViewRootForTest -> generateSequence(listOf(v.semanticsOwner.unmergedRootSemanticsNode)) { it.flatMap(SemanticsNode::children).ifEmpty { null } }.flatten().toList()
        is ViewGroup -> (0 until v.childCount).flatMap { nodes(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theDeviceIsShownWithItsTrafficAndRenamed() {
        val main = startOnHomeLineBox {
            stub.addBoxClient("0512345678", "A1B2C3D4E5F6", "Laptop", "primary", "5")
            // 24 MB down and 12 MB up within the last day: 1 MB and 500 KB an hour on average.
            stub.addBoxClientTraffic("0512345678", "A1B2C3D4E5F6", Instant.now().minus(2, ChronoUnit.HOURS), 12_000_000, 6_000_000)
            stub.addBoxClientTraffic("0512345678", "A1B2C3D4E5F6", Instant.now().minus(5, ChronoUnit.HOURS), 12_000_000, 6_000_000)
        }
        val screen = ComposeScreen { main.supportFragmentManager.findFragmentById(main.sixthView!!.id)?.view }
        main.open("/jalsarel/equipment_list")
        screen.waitForText("Maison")
        main.open("/jalsarel/equipment_list/details/equipment", Bundle().apply { putString(JalsaRelEquipmentDetailsFragment.ARG_MAC_ADDRESS, "A1B2C3D4E5F6") })
        screen.waitForText("A1:B2:C3:D4:E5:F6")
        screen.waitUntil("the device's name is not the title") { main.toolbar?.title?.toString() == "Laptop" }
        screen.waitForText("1 Mo")
        screen.waitForText("500 Ko")
        // A new name typed in the name field and confirmed with the keyboard's action.
        screen.type("Bureau")
        nodes(main.supportFragmentManager.findFragmentById(main.sixthView!!.id)?.view)
            .first { SemanticsActions.OnImeAction in it.config }.config[SemanticsActions.OnImeAction].action!!.invoke()
        screen.waitUntil("the new name is not the title") { main.toolbar?.title?.toString() == "Bureau" }
    }

    @Test
    fun onABoxOfTheBoxApiTheDeviceIsRenamedOnTheBox() {
        val main = startOnHomeLineBox(model = "NB8") { stub.addBoxClient("0512345678", "A1B2C3D4E5F6", "Laptop", "primary", "5") }
        val screen = ComposeScreen { main.supportFragmentManager.findFragmentById(main.sixthView!!.id)?.view }
        main.open("/jalsarel/equipment_list")
        screen.waitForText("Maison")
        main.open("/jalsarel/equipment_list/details/equipment", Bundle().apply { putString(JalsaRelEquipmentDetailsFragment.ARG_MAC_ADDRESS, "A1B2C3D4E5F6") })
        screen.waitUntil("the device's name is not the title") { main.toolbar?.title?.toString() == "Laptop" }
        screen.type("Bureau")
        nodes(main.supportFragmentManager.findFragmentById(main.sixthView!!.id)?.view)
            .first { SemanticsActions.OnImeAction in it.config }.config[SemanticsActions.OnImeAction].action!!.invoke()
        // The box's topology, read again, names the device so.
        main.open("/jalsarel/equipment_list")
        main.open("/jalsarel/equipment_list/details/equipment", Bundle().apply { putString(JalsaRelEquipmentDetailsFragment.ARG_MAC_ADDRESS, "A1B2C3D4E5F6") })
        screen.waitUntil("the box did not keep the new name") { main.toolbar?.title?.toString() == "Bureau" }
    }
}
