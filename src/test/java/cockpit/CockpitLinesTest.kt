package cockpit

import accounts.ProductTypes
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.resources.ResourceIds
import app.resources.SelfcareApplication
import com.welvelia.android.redmoncompte.FreshStores
import com.welvelia.android.redmoncompte.R
import com.welvelia.android.selfcare.views.cockpit.compose.CockpitFragment
import com.welvelia.android.selfcare.webservice.OperatorStubFixture
import com.welvelia.android.selfcare.webservice.await
import com.welvelia.android.selfcare.webservice.loadAccount
import com.welvelia.android.selfcare.webservice.signInLine
import login4.ComposeScreen
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import routing.open
import routing.startMain
import java.time.Duration

/**
 * The cockpit's line management ("/cockpit", from the started main screen) against the operator
 * stand-in: a line renamed, the holder's line of another login added to the account, a line found
 * by its number and taken into the account after the transfer's confirm.
 */
@RunWith(RobolectricTestRunner::class)
class CockpitLinesTest : OperatorStubFixture() {

    @get:Rule val stores = FreshStores()

    private val app get() = RuntimeEnvironment.getApplication() as SelfcareApplication

    /** The cockpit opened on the signed-in line 0612345678, whose holder also holds the login 0698765432. */
    private fun openCockpit(): ComposeScreen {
        stub.addLine("0698765432", "Forfait 5 Go", 5_000)
        stub.setHolder("0612345678", "M.", "Jean", "Martin", "P1")
        stub.setHolder("0698765432", "M.", "Jean", "Martin", "P1")
        signInLine(app, "0612345678")
        stub.addToken("TGT-0612345678", "0612345678")
        loadAccount(app)
        val main = startMain()
        main.open("/cockpit")
        return ComposeScreen { main.supportFragmentManager.fragments.filterIsInstance<CockpitFragment>().single().view }
    }

    /** The windows shown, the last opened last (a line's bottom sheet opens its own). */
    @Suppress("UNCHECKED_CAST")
    private fun windows(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        return global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<View>
    }

    private fun walk(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { walk(it) }

    private fun nodes(view: View?): List<SemanticsNode> = when (view) {
        // Laid out first, as a frame's draw would lay it out: Robolectric draws none, and Compose measures
        // (and composes a pager's pages) there, so a screen shown again would stay unmeasured, its list uncomposed.
        is ViewRootForTest -> walk(view.apply { measureAndLayoutForTest() }.semanticsOwner.unmergedRootSemanticsNode)
        is ViewGroup -> (0 until view.childCount).flatMap { nodes(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Presses [line]'s row, then [action] in the bottom sheet it opens, then waits for the sheet to
     * go. The sheet asks a frame on every frame, so the looper never idles while it shows: this
     * runs it one task at a time, the clock moving a frame each.
     */
    private fun pressInSheet(line: String, action: String) {
        val shown = windows().size
        press(line)
        press(action)
        step("the sheet stays") { windows().size == shown }
    }

    private fun press(label: String) {
        var target: SemanticsNode? = null
        step("no \"$label\" to press") {
            target = nodes(windows().lastOrNull()).lastOrNull { node ->
                SemanticsActions.OnClick in node.config &&
                    walk(node).any { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == label } == true }
            }
            target != null
        }
        target!!.config[SemanticsActions.OnClick].action!!.invoke()
    }

    private fun step(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            if (System.currentTimeMillis() > end) fail(what)
            ShadowSystemClock.advanceBy(Duration.ofMillis(16))
            shadowOf(Looper.getMainLooper()).runOneTask()
            Thread.sleep(1)
        }
    }

    @Test
    fun aLineRenamedIsSavedAndReadBackWithTheAccount() {
        val cockpit = openCockpit()
        pressInSheet(ProductTypes.normalizePhone("0612345678"), app.getString(ResourceIds.cockpit_rename_line))
        cockpit.type("Perso")
        cockpit.click(app.getString(R.string.pseudo_save))

        await { app.controller.lineSelectionController.currentState?.callbacks?.pseudo?.takeIf { it == "Perso" } }
        step("the list shows no \"Perso\"") {
            nodes(windows().last()).any { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == "Perso" } == true }
        }
    }

    @Test
    fun theHoldersLineOfAnotherLoginIsAddedToTheAccount() {
        val cockpit = openCockpit()
        pressInSheet(ProductTypes.normalizePhone("0698765432"), app.getString(ResourceIds.cockpit_add_own_line))
        cockpit.click(app.getString(ResourceIds.add_own_line_no_title) + "\n" + app.getString(ResourceIds.add_own_line_no_text) + "0698765432")
        cockpit.click(app.getString(ResourceIds.continue_button_label))

        cockpit.waitForText("La ligne 0698765432 a été ajoutée à votre compte.")
    }

    @Test
    fun aLineFoundByItsNumberIsTakenIntoTheAccountOnConfirm() {
        val cockpit = openCockpit()
        // The screen's title names the lines as the user's (the possessive form it passes).
        val screen = app.currentActivity!!.supportFragmentManager.fragments.filterIsInstance<CockpitFragment>().single()
        cockpit.waitUntil("the title shows no possessive") { CockpitFragment.toolbarOf(screen)?.title?.contains(app.getString(R.string.possessive_mes)) == true }
        cockpit.click(app.getString(ResourceIds.cockpit_add_line))
        cockpit.type("0698765432")
        cockpit.click(app.getString(ResourceIds.continue_button))
        cockpit.click(app.getString(ResourceIds.addLineChoiceYesTitle) + "\n" + app.getString(ResourceIds.addLineChoiceYesText) + "0612345678")
        cockpit.click(app.getString(ResourceIds.continue_button_label))

        cockpit.waitForText("La ligne 0698765432 a été ajoutée à votre compte.")
    }
}
