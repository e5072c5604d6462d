package box

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import app.lanvador.GatewayDetailsFragment
import com.welvelia.android.redmoncompte.R
import login4.ComposeScreen
import login4.windows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import routing.open

/**
 * A wifi extender's details ("/jalsarel/equipment_list/details/extender",
 * JalsaRelEquipmentExtenderScreen) on the home line's box: a new name typed and confirmed reaches the
 * box, whose topology, read again by the equipment list, then names the extender so.
 */
@RunWith(RobolectricTestRunner::class)
class ExtenderDetailsTest : HomeBoxFixture() {

    private fun nodes(v: View?): List<SemanticsNode> = when (v) {
        is ViewRootForTest -> generateSequence(listOf(v.semanticsOwner.unmergedRootSemanticsNode)) { it.flatMap(SemanticsNode::children).ifEmpty { null } }.flatten().toList()
        is ViewGroup -> (0 until v.childCount).flatMap { nodes(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theExtenderIsRenamedOnTheBox() = renameTheExtender("NB7_PLUS")

    /** The same on a box of the box API, which names the extender by its MAC address. */
    @Test
    fun onABoxOfTheBoxApiTheExtenderIsRenamedOnTheBox() = renameTheExtender("NB8")

    private fun renameTheExtender(model: String) {
        val main = startOnHomeLineBox("SN-EXT-1", model = model)
        val view = { main.supportFragmentManager.findFragmentById(main.sixthView!!.id)?.view }
        val screen = ComposeScreen(view)
        main.open("/jalsarel/equipment_list/details/extender", GatewayDetailsFragment.createArguments("SN-EXT-1"))
        screen.waitForText("SN-EXT-1")
        // A new name typed in the name field, committed with the keyboard's action, then confirmed in the dialog.
        screen.type("Salon")
        nodes(view()).first { SemanticsActions.OnImeAction in it.config }.config[SemanticsActions.OnImeAction].action!!.invoke()
        ComposeScreen { windows().last() }.click(app.getString(R.string.confirmButton))
        screen.waitForText(app.getString(R.string.jalsarel_equipment_update_success))
        main.open("/jalsarel/equipment_list")
        screen.waitForText("Salon")
    }
}
